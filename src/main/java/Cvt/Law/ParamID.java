package Cvt.Law;

/**
 * An identifier of a parameter of the laws of a family (the failure rate...), found at an index
 * that depends on the law.
 */
public interface ParamID {
    /**
     * @return the index of the parameter in the law of that ID, -1 when that law has none
     */
    int getIndex(int lawID);
}
