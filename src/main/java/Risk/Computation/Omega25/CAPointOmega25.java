/*
 * Result point that wraps one NP time-value point and forwards the value count and each value
 * lookup to it, so it reports exactly what that point reports.
 */
package Risk.Computation.Omega25;

import Computation.Case.CAParams;
import Computation.Case.Point.CAPoint;
import Computation.Case.Point.CAPointTimeValue;

/**
 * A point of the Omega 25 results: its NP value in time.
 */
public class CAPointOmega25 extends CAPoint {
    private final CAPointTimeValue _np;

    public CAPointOmega25(CAPointTimeValue np) {
        _np = np;
    }

    public CAPointTimeValue getNP() {
        return _np;
    }

    @Override
    public int getNbValues() {
        return _np.getNbValues();
    }

    @Override
    public Object getValue(int idx, CAParams params) {
        return _np.getValue(idx, params);
    }
}
