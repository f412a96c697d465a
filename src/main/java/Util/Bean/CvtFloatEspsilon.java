package Util.Bean;

/**
 * A real value shifted by a number of infinitesimals epsilon, as "10+ε" (just after 10) or "10-2ε".
 */
public class CvtFloatEspsilon extends CvtFloat {
    private final int _nbEpsilon;

    public CvtFloatEspsilon(double value, int nbEpsilon) {
        super(value);
        _nbEpsilon = nbEpsilon;
    }

    /**
     * @return the epsilon part written after the value: "" for none, "+ε", "-ε", "+2ε"...
     */
    public String getFullSuffix() {
        if (_nbEpsilon == 0) {
            return "";
        }
        // The sign follows the count: 2 gives "+2ε", -1 gives "-ε", and 0 gives no suffix.
        String sign = _nbEpsilon > 0 ? "+" : "-";
        int n = Math.abs(_nbEpsilon);
        return sign + (n == 1 ? "" : String.valueOf(n)) + "\u03b5";
    }

    @Override
    public String toString() {
        // For example, 10 with a count of 1 gives "10.0+ε".
        return super.toString() + getFullSuffix();
    }
}
