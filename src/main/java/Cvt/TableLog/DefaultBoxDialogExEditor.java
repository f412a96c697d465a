package Cvt.TableLog;

import Cvt.Box.BoxDialogEXPanel;
import Cvt.Box.DefaultBoxDialogEx;

import java.awt.Window;

/**
 * The dialog of a DialogLogTableCellEditor: the edition of the cell is cancelled with it.
 */
public class DefaultBoxDialogExEditor extends DefaultBoxDialogEx {
    private final DialogLogTableCellEditor _editor;

    public DefaultBoxDialogExEditor(Window owner, BoxDialogEXPanel panel, DialogLogTableCellEditor editor) {
        super(owner, panel);
        _editor = editor;
    }

    @Override
    protected void onCancel() {
        // The dialog closes first, then the cell edition is cancelled, so the table keeps the
        // value the cell had.
        super.onCancel();
        _editor.cancelCellEditing();
    }
}
