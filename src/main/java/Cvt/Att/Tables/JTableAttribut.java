/*
 * Shows attributes in a table whose model column 0 holds the Attribut and whose model column 1
 * holds its value, and chooses the editor and renderer per row from that attribute. View row and
 * column indices are converted to model indices first, so sorting or moving columns still finds
 * the right attribute. Edits in column 1 go to AttValuesTableUtils.getDelegateEditor, which can
 * return null, and every other column keeps the inherited editor. Column 0 is drawn in bold with a
 * tooltip made of the description and the constraint, and the other columns get a renderer chosen
 * from the domain.
 */
package Cvt.Att.Tables;

import Cvt.Att.AttDomain;
import Cvt.Att.Attribut;
import Cvt.Att.Constraint.AttConstraint;
import Cvt.Att.Constraint.AttConstraintEnumValue;
import Cvt.Att.Constraint.AttConstraintEnumerate;
import Cvt.TableLog.TableModelWithDataManager;
import Cvt.Util.Swing.table.CvtJXTable;

import Util.Swing.Table.Renderer.CollectionTableCellRenderer;
import Util.Swing.Table.Renderer.CvtTableCellRenderer;

import java.awt.Component;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.border.Border;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

/**
 * Table des attributs : editeur et rendu de la valeur selon le domaine de l'attribut
 * 
 */
public class JTableAttribut extends CvtJXTable {
	
	@Override
	public TableCellEditor getCellEditor(int row, int column) {
		
		// Comparing the model index keeps the value column recognised after the user moves
		// columns.
		int      realCol = this.convertColumnIndexToModel(column);
		
		if (realCol == 1) {
			
			TableModelWithDataManager tablemodel = (TableModelWithDataManager) getModel();
			// The row is converted too, so a sorted view still reads the attribute from column 0
			// of the same model row.
			Attribut                  t          = (Attribut) tablemodel.getValueAt(this.convertRowIndexToModel(row), 0);
			
			return AttValuesTableUtils.getDelegateEditor(tablemodel, t, realCol);
		}
		
		return super.getCellEditor(row, column);
	}
	
	@Override
	public TableCellRenderer getCellRenderer(int row, int col) {
		
		// A new renderer is created on every call. The model must be a TableModelWithDataManager,
		// or the cast fails.
		TableModelWithDataManager tablemodel = (TableModelWithDataManager) getModel();
		int                       rrow       = this.convertRowIndexToModel(row);
		int                       rcol       = this.convertColumnIndexToModel(col);
		
		// Every column other than 0 gets a value renderer from the domain, not only column 1.
		if (rcol == 0)
			return new AttNameRenderer();
		
		// Unlike the tooltip code below, there is no null check here, so a row with no attribute
		// in column 0 fails when its domain is read.
		Attribut  t = (Attribut) tablemodel.getValueAt(rrow, 0);
		AttDomain d = (AttDomain) t.getProperty("Domain");
		
		if (d == AttDomain.BOOL) {
			return AttValuesTableUtils.getBooleanRenderer();
		}
		
		if (d == AttDomain.LOGICAL) {
			return new CollectionTableCellRenderer("");
		}
		
		return new AttValRenderer();
	}
	
	/**
	 * Affichage personnalisé de la valeur d'un attribut
	 */
	private static class AttValRenderer extends CvtTableCellRenderer {
		
		/**
		 * Each renderer instance creates its own font, and getCellRenderer creates a renderer per
		 * call.
		 */
		final private Font ATT_VALUE_FONT = new Font("Dialog", Font.PLAIN, 12);
		
		protected String getToolTipText(JTable table, Object value, boolean isSelected, boolean hasFocus, int tableRow, int tableColumn) {
			
			TableModel tm   = table.getModel();
			Attribut   part = (Attribut) tm.getValueAt(table.convertRowIndexToModel(tableRow), 0);
			
			if (part == null)
				return "";
			
			AttConstraint cntr = (AttConstraint) part.getProperty("Constraint");
			
			// For an enumerated constraint, the tooltip is the description of the matching enum
			// value. If that value has no description, the tooltip is null. A value that matches
			// no entry falls back to its own text.
			if (value != null && (cntr instanceof AttConstraintEnumerate)) {
				
				AttConstraintEnumValue acev = ((AttConstraintEnumerate) cntr).getEnumValueOf(value);
				
				if (acev != null) {
					return acev.getProperty("desc") == null ? null : acev.getProperty("desc").toString();
				}
			}
			
			return value != null ? value.toString() : null;
		}
		
		protected void setPersonalisedComponent(JTable table, Component c, Object value, boolean is, boolean hs, int tableRow,
				int tableColumn) {
			
			super.setPersonalisedComponent(table, c, value, is, hs, tableRow, tableColumn);
			
			JLabel lbl = (JLabel) c;
			
			lbl.setFont(ATT_VALUE_FONT);
			Border border1 = lbl.getBorder();
			// The empty border wraps the existing border instead of replacing it, so the original
			// border is kept and the text is indented by 3 pixels on the left.
			Border border2 = BorderFactory.createEmptyBorder(0, 3, 0, 0);
			lbl.setBorder(BorderFactory.createCompoundBorder(border1, border2));
		}
	}
	
	private class AttNameRenderer extends CvtTableCellRenderer {
		
		final private Font ATT_NAME_FONT = new Font("Dialog", Font.BOLD, 12);
		
		protected String getToolTipText(JTable table, Object value, boolean isSelected, boolean hasFocus, int tableRow, int tableColumn) {
			
			TableModel tm   = table.getModel();
			Attribut   part = (Attribut) tm.getValueAt(table.convertRowIndexToModel(tableRow), 0);
			
			if (part == null)
				return "";
			
			// The tooltip is the attribute's description, followed on a new line by the
			// constraint's text when a constraint exists.
			StringBuilder sb = new StringBuilder();
			sb.append(part.getProperty("Desc"));
			
			AttConstraint cntr = (AttConstraint) part.getProperty("Constraint");
			if (cntr != null) {
				sb.append("\n");
				sb.append(cntr.toString());
			}
			
			return sb.toString();
		}
		
		protected void setPersonalisedComponent(JTable table, Component c, Object value, boolean is, boolean hs, int tableRow,
				int tableColumn) {
			
			super.setPersonalisedComponent(table, c, value, is, hs, tableRow, tableColumn);
			
			JLabel lbl = (JLabel) c;
			
			lbl.setFont(ATT_NAME_FONT);
			Border border1 = lbl.getBorder();
			Border border2 = BorderFactory.createEmptyBorder(0, 3, 0, 0);
			lbl.setBorder(BorderFactory.createCompoundBorder(border1, border2));
		}
	}
}
