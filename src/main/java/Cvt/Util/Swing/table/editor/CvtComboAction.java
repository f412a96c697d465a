package Cvt.Util.Swing.table.editor;

import javax.swing.AbstractAction;

/**
 * An item of a combo cell editor that runs an action on the edited cell instead of being stored
 * (see CvtComboBoxEditorWithActions). The action is given the cell value and the model row and
 * column; the value it leaves in getCellEditorValue is written to the cell.
 */
public abstract class CvtComboAction extends AbstractAction {
    /**
     * The editor sets this before the action runs. Whatever value the action leaves here is
     * written back to the cell.
     */
    protected Object _cellEditorValue;
    protected int _modelRow;
    protected int _modelCol;

    public CvtComboAction(String name) {
        super(name);
    }

    public Object getCellEditorValue() {
        return _cellEditorValue;
    }

    public void setCellEditorValue(Object value) {
        _cellEditorValue = value;
    }

    public void setModelRow(int modelRow) {
        _modelRow = modelRow;
    }

    public void setModelCol(int modelCol) {
        _modelCol = modelCol;
    }

    /** The name, shown in the combo list. */
    @Override
    public String toString() {
        // String.valueOf means an action without a name shows as "null" instead of throwing.
        return String.valueOf(getValue(NAME));
    }
}
