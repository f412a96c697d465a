package Cvt.Util.Swing;

import Util.Swing.Table.Renderer.CvtTableCellRenderer;
import Util.Txt.TextWrapper;

import java.awt.Color;
import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JLabel;
import javax.swing.JList;

/**
 * Renderer de liste par défaut
 * 
 */
public class CvtDefaultListCellRenderer extends DefaultListCellRenderer
{

	/* (non-Javadoc)
	 * @see javax.swing.DefaultListCellRenderer#getListCellRendererComponent(javax.swing.JList, java.lang.Object, int, boolean, boolean)
	 */
	@Override
	public Component getListCellRendererComponent(final JList<?> list, Object value, int index, boolean isSelected, boolean cellHasFocus)
	{
		// A null value renders as the text "null".
		String txt=String.valueOf(value);
		
		// A JLabel shows only one line of plain text, so multi-line entries are converted to HTML.
		if(txt.contains("\n"))
			//C'est peut etre cher que de trimer de cette maniere !!! mais si on supprime cela 
			//on ne peut pas afficher correctement dans le listerner le Journal
			txt= TextWrapper.toHtml(txt);
		JLabel lbl=(JLabel) super.getListCellRendererComponent(list, txt, index, isSelected, cellHasFocus);
		//toutes les cellules partagent le meme composant :
		//le fond doit etre repositionne a chaque rendu
		if(isSelected&&list.hasFocus())
		{
			// The list's selection colour only while it has focus; a selection without focus is
			// light gray, other rows take a background by row index.
			lbl.setBackground(list.getSelectionBackground());
		}else
			if(isSelected)
			{
				lbl.setBackground(Color.LIGHT_GRAY);
			}
			else
			{
				lbl.setBackground(CvtTableCellRenderer.getBackground(index));
			}
		
		
		return lbl;
	}

}
