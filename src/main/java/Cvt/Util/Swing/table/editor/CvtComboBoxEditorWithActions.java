/*
 * Serves as a JTable combo-box cell editor whose list can mix plain values with CvtComboAction
 * entries. Action entries are drawn in a separate foreground colour. When editing ends on an
 * action, the action receives the cell's original value and model coordinates, runs, and its
 * result becomes the new cell value. getTableCellEditorComponent must run before
 * getCellEditorValue so that the stored value and indices belong to the cell being edited.
 */
package Cvt.Util.Swing.table.editor;

import Cvt.Ctrl.ComboBoxCellEditor;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.plaf.basic.BasicComboBoxRenderer;

public class CvtComboBoxEditorWithActions extends ComboBoxCellEditor {

	private Object _value; 
	private int _modelRow;
	private int _modelCol;
	
	public CvtComboBoxEditorWithActions(JComboBox combo) {
		super(combo);
		combo.setRenderer(new BasicComboBoxRenderer() {
			@Override
			public Component getListCellRendererComponent(JList list, Object value,
					int index, boolean isSelected, boolean cellHasFocus) {
				JLabel lbl = (JLabel) super.getListCellRendererComponent(list, value,
						index, isSelected, cellHasFocus);
				if (value == null) {
					return lbl;
				}
				
				if (value instanceof CvtComboAction) {
					// Subclasses may override getActionForeground; a null result keeps the
					// renderer's default colour.
					Color col = getActionForeground();
					if (col != null) {
						lbl.setForeground(col);
					}
				}
				return lbl;
			}
		});
	}

	protected Color getActionForeground() {
		return Color.BLUE;
	}
	
	@Override
	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
		_value = value;
		// Model indices are stored so the action still targets the right cell after the view is
		// sorted or its columns are reordered.
		_modelRow = table.convertRowIndexToModel(row); 
		_modelCol = table.convertColumnIndexToModel(column);
		return super.getTableCellEditorComponent(table, value, isSelected, row, column);
	}

	@Override
	public Object getCellEditorValue() {
		Object o = getEditor().getSelectedItem();

		if (o instanceof CvtComboAction) {
			CvtComboAction action = (CvtComboAction) o;
			action.setCellEditorValue(_value);
			action.setModelRow(_modelRow);
			action.setModelCol(_modelCol);
			// The event carries no command string; the action gets the cell context only through
			// the setters above.
			action.actionPerformed(new ActionEvent(getComponent(), ActionEvent.ACTION_PERFORMED, null));
			return action.getCellEditorValue();
		}

		// Ordinary selections are returned unchanged as the edited value.
		return o;
	}
}
