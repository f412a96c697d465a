package Util;

import java.math.BigDecimal;
import java.math.MathContext;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Writes numbers with a number of significant digits: in plain notation between the scientific
 * limits, in scientific notation under the begin limit and from the end limit on (absolute values;
 * 0 is always plain).
 */
public class DigitsFormater implements Cloneable {
    private int _nbDigits = 4;
    private double _scientificBeginLimit = 1e-3;
    private double _scientificEndLimit = 1e5;
    private DecimalFormat _scientificFormat;

    public DigitsFormater() {
        reconstructDF();
    }

    public void setScientificBeginLimit(double limit) {
        _scientificBeginLimit = limit;
    }

    public void setScientificEndLimit(double limit) {
        _scientificEndLimit = limit;
    }

    /** Rebuilds the formats after a change of the settings. */
    public void reconstructDF() {
        // Locale.ROOT keeps '.' as the separator; for 4 digits the pattern is "0.###E0", so 123456
        // gives "1.235E5".
        _scientificFormat = new DecimalFormat("0." + "#".repeat(_nbDigits - 1) + "E0", DecimalFormatSymbols.getInstance(Locale.ROOT));
    }

    public String formatValue(double value) {
        double abs = Math.abs(value);
        // Tested before BigDecimal, which throws NumberFormatException on NaN and infinities.
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            return String.valueOf(value);
        }
        // 0 is excluded because its absolute value would fall under the begin limit.
        if (value != 0 && (abs < _scientificBeginLimit || abs >= _scientificEndLimit)) {
            return _scientificFormat.format(value);
        }
        // Rounds the exact binary value: 0.1 gives "0.1", and toPlainString keeps 100.0 as "100",
        // not "1E+2".
        return new BigDecimal(value).round(new MathContext(_nbDigits)).stripTrailingZeros().toPlainString();
    }

    @Override
    public DigitsFormater clone() {
        try {
            DigitsFormater clone = (DigitsFormater) super.clone();
            // super.clone shares the mutable DecimalFormat; rebuilding gives the copy its own.
            clone.reconstructDF();
            return clone;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
