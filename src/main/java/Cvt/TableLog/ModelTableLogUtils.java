package Cvt.TableLog;

import Cvt.Ctrl.ComboBoxCellEditor;

import java.awt.Component;

import javax.swing.AbstractCellEditor;
import javax.swing.JComboBox;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableModel;

/**
 * Cell editors of the tables of logicals.
 */
public class ModelTableLogUtils {
    /**
     * Not to be made: the class only gives static factories.
     */
    private ModelTableLogUtils() {
    }

    /**
     * @return an editor choosing one of the values in a combo
     */
    public static TableCellEditor createEnumCombo(Object[] values) {
        return new ComboBoxCellEditor(new JComboBox<>(values));
    }

    /**
     * @return an editor of a text of several lines (a description) for the column of the model
     */
    public static TableCellEditor getDescCellEditor(TableModel model, int col) {
        return new DescCellEditor();
    }

    /** A text area editing the cell, its lines kept. */
    private static class DescCellEditor extends AbstractCellEditor implements TableCellEditor {
        /**
         * One area is shared by every edit of this editor. Its text is reset at the start of each
         * edit, so the value read back is that of the cell last edited.
         */
        private final JTextArea _area = new JTextArea();

        @Override
        public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
            _area.setText(value == null ? "" : value.toString());
            // A new scroll pane is made on each edit so that long text can scroll inside the cell.
            return new JScrollPane(_area);
        }

        @Override
        public Object getCellEditorValue() {
            return _area.getText();
        }
    }
}
