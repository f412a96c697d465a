package Computation.Case;

/**
 * What a result is about, named as the engine names it; the data type is that of the logical it
 * stands for, or 100 for a variable of the engine itself.
 */
public class CATarget {
    /** the data type of the targets that stand for no logical */
    public static final int ENGINE_VARIABLE = 100;

    private final String _engineID;
    private final int _dataType;

    public CATarget(String engineID, int dataType) {
        _engineID = engineID;
        _dataType = dataType;
    }

    public String getEngineID() {
        return _engineID;
    }

    public int getDataType() {
        return _dataType;
    }

    /**
     * @return true when the target stands for a logical of the document
     */
    public boolean isConnected() {
        return false;
    }

    @Override
    public String toString() {
        return _engineID;
    }
}
