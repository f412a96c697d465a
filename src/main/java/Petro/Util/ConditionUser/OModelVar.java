package Petro.Util.ConditionUser;

/**
 * A variable of the model of the document that the conditions of the users may name.
 */
public abstract class OModelVar {
    /**
     * Set once: it is both the name used in the model and the text shown (toString).
     */
    protected final String _exportName;

    protected OModelVar(String exportName) {
        _exportName = exportName;
    }

    /**
     * @return the name of the variable in the model
     */
    public String getExportName() {
        return _exportName;
    }

    @Override
    public String toString() {
        // Lists and combo boxes that show these variables display the name used in the model.
        return _exportName;
    }
}
