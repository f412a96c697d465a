package Cvt.Option;

import Cvt.Box.BoxDialogEXPanel;
import Cvt.Box.DefaultBoxDialogEx;
import Cvt.Law.LawManager;
import Cvt.Res.ResCvt;
import Cvt.Util.Swing.table.CvtJXTable;

import Util.Appl.Option.OptionsToolsInterface;
import Util.Collection.CvtCollections;
import Util.Exception.DialogException;
import Util.Logging.Loggeur;
import Util.Swing.CvtJPanel;
import Util.Swing.GBC;
import Util.Swing.Table.Renderer.CvtTableCellRenderer;
import Util.Swing.Table.SelectionTableModel;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.stream.Collectors;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.TableCellRenderer;

import lombok.NonNull;

/** Option pour le stockage de la liste des lois a calculer suivant l'ordre existant dans le manager.
 *  Une liste vide signifie toutes les lois.
 */
public class OptionItemLawList extends OptionItem
{
	/** panel de preview des lois */
	private PreviewPanel _preview;

	/** Button d'editon de la config */
	protected JButton _configEditBut;

	/** la liste courrante des law actives et leur ordre */
	protected StringListOption _currentCfg;

	/** l'ID du law manager a utiliser pour recuperer les informations sur les law */
	private String _lawManagerID;

	/** Constructeur */
	public OptionItemLawList(String ongletName,int optionType,String labelName,String key,String id,String lawManagerID)
	{
		super(ongletName,optionType,labelName,key,id);
		_lawManagerID=lawManagerID;
	}

	/** methode d'interface */
	@Override
	public void initPanel()
	{
		_panel=new CvtJPanel();

		//positionne les composants
		JLabel lbd=new JLabel(ResCvt.getString(_labelName));
		lbd.setToolTipText(getToolTip());
		_panel.add(lbd,new GBC(0,0).setWeight(0,0).setInsets(0,0,0,5));

		_preview=new PreviewPanel();
		_panel.add(_preview,new GBC(1,0).setFill(GridBagConstraints.BOTH).setWeight(100, 100).setAnchor(GridBagConstraints.WEST).setInsets(0,5,0,5));

		_configEditBut=new JButton("...");
		_configEditBut.addActionListener(new ActionListener()
		{
			@Override public void actionPerformed(ActionEvent e)
			{
				// Affiche la boite de dialogue
				SelectPanel panel=new SelectPanel();
				// The dialog edits the same object, and the result is taken back only when the box
				// is confirmed.
				panel.selection=_currentCfg;

				DefaultBoxDialogEx box=new DefaultBoxDialogEx(((CvtJPanel)_panel).getParentWindow(),panel);
				if (!box.DoModal()) return;

				_currentCfg=panel.selection;
				updatePreview();
			}
		});
		_panel.add(_configEditBut,new GBC(2,0).setWeight(0,0).setAnchor(GridBagConstraints.EAST).setFill(GridBagConstraints.NONE));

		// Memorise le composant principal de la donnee
		_optionComponent=_panel;
	}

	/** met a jour la preview */
	protected void updatePreview()
	{
		_preview.selection=_currentCfg;
		_preview.copyToCtrl();

		//on resize la boite de dialog
		_panel.revalidate();
		_panel.repaint();
		Window win=SwingUtilities.getWindowAncestor(_panel);
		// The enclosing window is packed so it resizes to the preview, whose row count may have
		// changed.
		if (win!=null) win.pack();
	}

	/** methode d'interface */
	@Override public Object getComponentValue()
	{
		return _currentCfg;
	}

	/** methode d'interface */
	@Override protected void setComponentValue(Object val)
	{
		// A clone is kept so edits here do not change the caller's option value.
		_currentCfg=((StringListOption)val).clone();
		updatePreview();
	}

	/** methode d'interface */
	@Override protected PropertyUtility createPropertyUtility()
	{
		return new PropertyUtilitySimple(this);
	}

	/** convertit l'option en list d'id de lois, les id invalides sont ignores */
	@NonNull
	public static List<Integer> parseLaws(StringListOption in)
	{
		List<Integer> ids=new ArrayList<>();
		List<String> strIDs=in==null?null:in.getList();
		if (strIDs!=null)
		{
			for(String strID:strIDs)
			{
				try
				{
					// Entries that are not numbers are logged and skipped, and the result is never
					// null.
					int id=Integer.parseInt(strID);
					ids.add(Integer.valueOf(id));
				}
				catch(NumberFormatException e) {Loggeur.log(Level.SEVERE,"OptionItemLawList : Invalid law id "+strID);}
			}
		}
		return ids;
	}


	/** recupere les id de lois de l'option filtres par les lois disponibles du manager */
	private static List<Integer> getLaws(StringListOption in, String lawManagerID)
	{
		LawManager mng=LawManager.getManager(lawManagerID);

		//les lois disponible
		List<Integer> allLaws=CvtCollections.toIntergerList(mng.getAvailableLaws());

		//filtre les lois en fonction de celles pouvant etre chargees
		List<Integer> userLaws=OptionItemLawList.parseLaws(in);
		// User order is kept while ids the manager cannot provide are dropped, so the result may
		// be empty even if the option is not.
		userLaws.retainAll(allLaws);

		return userLaws;
	}

	/** recupere les lois a calculer en fonction des preferences utilisateur et sous la forme d'une list d'id de lois.
	 *  Ces valeurs sont filtrees par la liste des lois disponible dans le {@link LawManager} courrant.
	 *  @param opts le super ensemble d'options
	 *  @param optKey la cle de l'option
	 *  @return la list d'id des lois a calculer
	 */
	public List<Integer> getLaws(OptionsToolsInterface opts, String optKey)
	{
		List<Integer> ids;
		if (opts!=null)
		{
			//recupere les ids utilisateur
			Object idsOptValue=opts.getProperty(optKey,"Law.List");
			// Any value that is not a StringListOption, including null, is logged and gives an
			// empty list.
			if (idsOptValue instanceof StringListOption) ids=getLaws((StringListOption)idsOptValue,_lawManagerID);
			else
			{
				Loggeur.log(Level.SEVERE,"Option Law.List with incompatible value "+idsOptValue);

				ids=new ArrayList<>();
			}
		}
		else ids=new ArrayList<>();

		return ids;
	}

	/** classe de preview */
	private class PreviewPanel extends BoxDialogEXPanel
	{
		StringListOption selection;

		@Override public void doCreate() {}

		@Override public void copyToCtrl()
		{
			removeAll();

			setLayout(new GridBagLayout());

			// An empty or null selection means all laws, matching the stored convention.
			if (selection==null || selection.getList().isEmpty())
			{	//cas ou on utilise les valeurs par defaut
				JLabel lbl=new JLabel(ResCvt.getString("OPTION_LAW_LIST_ALL"));
				add(lbl,new GBC(0,0).setFill(GridBagConstraints.HORIZONTAL).setWeight(100, 0).setAnchor(GridBagConstraints.WEST));
			}
			else
			{
				LawManager mng=LawManager.getManager(_lawManagerID);

				//les lois
				List<Integer> laws=OptionItemLawList.getLaws(selection,_lawManagerID);
				int nbLaws=laws.size();

				//calcul le nombre de lignes et de colonnes
				int nbCols=nbLaws < 3 ? Math.max(nbLaws, 1) : 3;
				int nbRows=nbLaws/nbCols + (nbLaws%nbCols== 0 ? 0 : 1);

				//positionne dans une grille
				JPanel panel=new CvtJPanel();
				panel.setLayout(new GridLayout(nbRows,nbCols));

				for (int i=0;i<nbLaws; i++)
				{
					JLabel lbl=new JLabel(mng.getLawLabel(laws.get(i)));
					lbl.setToolTipText(mng.getLawDesc(laws.get(i)));
					panel.add(lbl);
				}
				if (nbRows>1)
				{
					//force la taille
					panel.setPreferredSize(new Dimension(nbCols*100,nbRows*20));

					JScrollPane pane=new JScrollPane(panel)
					{
						@Override public Dimension getPreferredSize()
						{
							Dimension dim= super.getPreferredSize();
							Dimension panelDim=panel.getPreferredSize();
							// The height is capped at 80 pixels, so long lists scroll instead of
							// growing the option panel.
							return new Dimension(Math.min(dim.width, panelDim.width),Math.min(80, panelDim.height));
						}
					};

					add(pane,new GBC(0,0).setFill(GridBagConstraints.HORIZONTAL).setWeight(100, 0).setAnchor(GridBagConstraints.WEST));
				}
				else add(panel,new GBC(0,0).setFill(GridBagConstraints.HORIZONTAL).setWeight(100, 0).setAnchor(GridBagConstraints.WEST));
			}
			revalidate();
			repaint();
		}
		@Override public void copyFromCtrl() throws DialogException { }
	}

	/** panel de selection */
	private class SelectPanel extends BoxDialogEXPanel
	{
		StringListOption selection;

		private CvtJXTable _table;

		@Override public void doCreate()
		{
			SelectionModel model=new SelectionModel();

			_table=new CvtJXTable(model);
			add(new JScrollPane(_table),new GBC(0,0,2,1).setFill(GridBagConstraints.BOTH).setWeight(100,100).setInsets(2));

			JButton selectAllBtn=new JButton(ResCvt.getString("GLOBAL_SELECT_ALL"));
			// The model column is converted to a view index so this still works if the user
			// reorders the columns.
			selectAllBtn.addActionListener(e-> { for(int i=0;i<_table.getRowCount();i++) _table.setValueAt(Boolean.valueOf(true),i,_table.convertColumnIndexToView(SelectionModel.CHECK_BOX_COLUMN)); });//select all laws
			add(selectAllBtn,new GBC(0,1).setFill(GridBagConstraints.NONE).setWeight(10,0).setInsets(2).setAnchor(GridBagConstraints.EAST));

			JButton unselectAllBtn=new JButton(ResCvt.getString("GLOBAL_UNSELECT_ALL"));
			unselectAllBtn.addActionListener(e->{ for(int i=0;i<_table.getRowCount();i++) _table.setValueAt(Boolean.valueOf(false),i,_table.convertColumnIndexToView(SelectionModel.CHECK_BOX_COLUMN)); });//unselect all laws
			add(unselectAllBtn,new GBC(1,1).setFill(GridBagConstraints.NONE).setWeight(10,0).setInsets(2).setAnchor(GridBagConstraints.WEST));
		}

		@Override
		public void copyToCtrl()
		{
			SelectionModel model=(SelectionModel)_table.getModel();

			LawManager mng=LawManager.getManager(_lawManagerID);
			model.setObjectList(CvtCollections.toIntergerList(mng.getAvailableLaws()));
			model.setSelectionList(OptionItemLawList.getLaws(selection,_lawManagerID));

			model.fireTableDataChanged();
			_table.revalidate();

		}

		@Override
		public void copyFromCtrl() throws DialogException
		{
			SelectionModel model=(SelectionModel)_table.getModel();

			//recupere la list
			List<Integer> lst=model.getSelectedObjects();

			// met a jour
			selection=getOption(lst);
		}

		private StringListOption getOption(List<Integer> ids)
		{
			LawManager mng=LawManager.getManager(_lawManagerID);

			//les lois disponible
			List<Integer> allLaws=CvtCollections.toIntergerList(mng.getAvailableLaws());

			//filtre les lois en fonction de celle disponible
			List<Integer> userLaws=new ArrayList<>(ids);
			userLaws.retainAll(allLaws);

			//si toute les lois sont selectionnees on retourne une option vide, qui signifie toutes les lois
			if (userLaws.size()==allLaws.size()) return new StringListOption();

			return new StringListOption(userLaws.stream().map(String::valueOf).collect(Collectors.toList()));
		}
	}


	/** table model de selection */
	@SuppressWarnings("serial")
	private class SelectionModel extends SelectionTableModel<Integer>
	{
		public static final int CHECK_BOX_COLUMN= 0;

		@Override public String getColumnName(int column)
		{
			// Column 0 is the checkbox and has no header name.
			if (column==1) return ResCvt.getString("GLOBAL_LAW");
			return null;
		}

		@Override protected int getCheckBoxColumnIndex() { return CHECK_BOX_COLUMN; }

		@Override public TableCellRenderer getColumnCellRenderer(int col)
		{
			// Values are law ids, so the label and tooltip are looked up from the manager each
			// time a cell is painted.
			if (col==1) return new CvtTableCellRenderer()
			{	//pour faire afficher le label de la valeur
				@Override protected String getText(JTable table,Object value,boolean isSelected,boolean hasFocus,int tableRow,int tableColumn)
				{
					Integer id=(Integer)value;
					LawManager mng=LawManager.getManager(_lawManagerID);
					return mng.getLawLabel(id.intValue());
				}
				@Override protected String getToolTipText(JTable table,Object value,boolean isSelected,boolean hasFocus,int tableRow,int tableColumn)
				{
					Integer id=(Integer)value;
					LawManager mng=LawManager.getManager(_lawManagerID);
					return mng.getLawDesc(id.intValue());
				}
			};

			return super.getColumnCellRenderer(col);
		}
	}
}
