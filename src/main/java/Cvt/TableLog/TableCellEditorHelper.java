package Cvt.TableLog;

/**
 * Tells whether a cell editor of a dialog gave a value since it was last asked (a value taken from
 * a dialog must not start the edition of the cell again).
 */
public class TableCellEditorHelper {
    /**
     * The single instance holds one flag shared by every table.
     */
    private static final TableCellEditorHelper INSTANCE = new TableCellEditorHelper();
    private boolean _editorUsed = false;

    public static TableCellEditorHelper getInstance() {
        return INSTANCE;
    }

    /** An editor has just given a value. */
    public void flagEditorUsed() {
        _editorUsed = true;
    }

    /**
     * @return true when an editor gave a value since the last call
     */
    public boolean takeEditorUsed() {
        // Reading clears the flag, so a value is reported once: a second call right after returns
        // false.
        boolean used = _editorUsed;
        _editorUsed = false;
        return used;
    }
}
