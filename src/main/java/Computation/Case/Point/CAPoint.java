package Computation.Case.Point;

import Computation.Case.CAParams;

/**
 * One point of a result: its values by index.
 */
public abstract class CAPoint {
    /**
     * @return the value of index idx, formatted by nothing (a Double for the numbers)
     */
    public abstract Object getValue(int idx, CAParams params);

    /** @return the number of values of the point (indexes 0 to this one excluded) */
    public abstract int getNbValues();

    /** @return the index of the lower bound of the value, -1 when the point has none */
    public int getBorneInfIdx() {
        // Points without bounds keep -1. A subclass with bounds overrides both methods with
        // indexes below getNbValues.
        return -1;
    }

    /** @return the index of the upper bound of the value, -1 when the point has none */
    public int getBorneSupIdx() {
        return -1;
    }
}
