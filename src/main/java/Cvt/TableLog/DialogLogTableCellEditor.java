package Cvt.TableLog;

import Cvt.Logical.Logical;

import Util.BoxDialog.BoxDialogEX;

import java.awt.Component;
import java.awt.Window;

import javax.swing.AbstractCellEditor;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.TableCellEditor;

/**
 * Edits a cell of a table of logicals in a dialog (createBox, made once), opened when the
 * edition starts: OK gives the value the dialog holds, cancel keeps the cell's.
 */
public abstract class DialogLogTableCellEditor extends AbstractCellEditor implements TableCellEditor {
    protected JDialog _dlg;
    protected final TableModelWithDataManager _tablemodel;
    private Object _value;

    public DialogLogTableCellEditor(TableModelWithDataManager model) {
        _tablemodel = model;
    }

    /**
     * @return the dialog editing the value
     */
    protected abstract JDialog createBox(Window win);

    /**
     * Gives the value of the cell and the logical of its row to the dialog.
     */
    protected void initialiseDialogBox(Object value, Logical row) {
    }

    /**
     * @return the value the dialog holds after OK
     */
    protected abstract Object retrieveObjectFromDialogBox();

    @Override
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        _value = value;
        if (_dlg == null)
            _dlg = createBox(SwingUtilities.getWindowAncestor(table));
        initialiseDialogBox(value, _tablemodel.getLogical(table.convertRowIndexToModel(row)));
        // The dialog opens later, after the table has put in the editor component, because DoModal
        // blocks until the user closes it.
        SwingUtilities.invokeLater(this::edit);
        // Only a label shows the value while the dialog is open.
        return new JLabel(value == null ? "" : value.toString());
    }

    private void edit() {
        if (((BoxDialogEX) _dlg).DoModal()) {
            // The value is read before stopCellEditing, which makes the table ask
            // getCellEditorValue.
            _value = retrieveObjectFromDialogBox();
            stopCellEditing();
        } else {
            cancelCellEditing();
        }
    }

    @Override
    public Object getCellEditorValue() {
        return _value;
    }
}
