package Bool.Computation.Riskmatrix;

import Computation.Case.CAParams;
import Computation.Case.CATarget;
import Computation.Case.Point.CAPoint;

/**
 * A point of a risk matrix: a consequence at its severity (x) and its frequency (y), with the
 * bounds of the frequency.
 */
public class CAPointRiskMatrix extends CAPoint {
    private final CATarget _consequence;
    /**
     * Null until setMatrixTgt is called.
     */
    private CATarget _matrixTgt;
    /**
     * Fixed order x, y, inf, sup. The bound indexes and readers such as CaseAnalysisRiskMatrix
     * (index 1) rely on it.
     */
    private final double[] _values;

    public CAPointRiskMatrix(CATarget consequence, double x, double y, double inf, double sup) {
        _consequence = consequence;
        _values = new double[] { x, y, inf, sup };
    }

    public CATarget getConsequence() {
        return _consequence;
    }

    public CATarget getMatrixTgt() {
        return _matrixTgt;
    }

    public void setMatrixTgt(CATarget matrixTgt) {
        _matrixTgt = matrixTgt;
    }

    /** @param idx 0 severity, 1 frequency, 2 and 3 its lower and upper bounds */
    @Override
    public Object getValue(int idx, CAParams params) {
        // Values come back as boxed Doubles, which callers cast. An index outside 0..3 throws.
        return _values[idx];
    }

    @Override
    public int getNbValues() {
        return _values.length;
    }

    @Override
    public int getBorneInfIdx() {
        return 2;
    }

    @Override
    public int getBorneSupIdx() {
        return 3;
    }

    @Override
    public String toString() {
        return _consequence.getEngineID() + " (" + _values[0] + ", " + _values[1] + ")";
    }
}
