package Bool.Law;

import Cvt.Law.ParamID;

/**
 * The parameters of the laws of ArlLawManager: the failure rate of the exponential law and of the
 * tested law, the first test and the interval between the tests of the latter.
 */
public enum ParameterMathTypeArl implements ParamID {
    LAMBDA, T0, PERIOD;

    @Override
    public int getIndex(int lawID) {
        // For the tested law a parameter's index is its ordinal. The exponential law has only
        // LAMBDA, at 0. Anything else gives -1.
        if (lawID == ArlLawManager.TEST) {
            return ordinal();
        }
        return lawID == ArlLawManager.EXP && this == LAMBDA ? 0 : -1;
    }
}
