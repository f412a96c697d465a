package Cvt.TableLog;

import Cvt.Box.DefaultBoxDialogEx;
import Cvt.Box.PanelSelectLogicals;
import Cvt.Logical.Logical;

import Util.Filter;

import java.awt.Window;

import javax.swing.JDialog;

/**
 * Edits a cell holding logicals: they are chosen in a list of the logicals of some types (those
 * _allowedFilter allows); the value is the list of the logicals chosen.
 */
public class LogicalSelectEditor extends DialogLogTableCellEditor {
    protected Filter _allowedFilter;
    private final boolean _multiple;
    private int[] _types = new int[0];

    /**
     * @param multiple true when several logicals may be chosen
     */
    public LogicalSelectEditor(TableModelWithDataManager model, boolean multiple) {
        super(model);
        _multiple = multiple;
    }

    /**
     * @param types the types shown in the tree of the dialog: those of the list here
     */
    public void setTypesInTree(int[] types) {
        _types = types;
    }

    public void setTypesInTables(int[] types) {
        _types = types;
    }

    @Override
    protected JDialog createBox(Window win) {
        // The base editor makes this dialog only once, so the filter and the types reach it
        // through init at each edition.
        return new DefaultBoxDialogEx(win, new PanelSelectLogicals(_multiple));
    }

    @Override
    protected void initialiseDialogBox(Object value, Logical row) {
        PanelSelectLogicals panel = (PanelSelectLogicals) ((DefaultBoxDialogEx) _dlg).getPanel();
        // This runs at each edition, giving the panel the types and filter in force at that
        // moment; the value of the cell is not given to it.
        panel.init(_tablemodel.getDataManager(), _types, _allowedFilter);
    }

    @Override
    protected Object retrieveObjectFromDialogBox() {
        // The list chosen becomes the value of the cell, in place of what the cell held before.
        return ((PanelSelectLogicals) ((DefaultBoxDialogEx) _dlg).getPanel()).getSelectedItems();
    }
}
