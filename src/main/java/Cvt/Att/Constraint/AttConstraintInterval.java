/*
 * Accepts numbers inside an interval whose two ends can each be open or closed, with the settings
 * stored as boxed properties. A missing or blank value is always accepted, and text that is not a
 * number is refused. `toString` writes the interval in bracket notation, which the base class's
 * `equals` and `hashCode` compare.
 */
package Cvt.Att.Constraint;

import Cvt.Logical.DataManager;

/**
 * The values of the attribute are the numbers between a minimum and a maximum, each included or
 * not.
 */
public class AttConstraintInterval extends AttConstraint {
    public AttConstraintInterval(double min, boolean minInclude, double max, boolean maxInclude) {
        setProperty("min", min);
        setProperty("minInclude", minInclude);
        setProperty("max", max);
        setProperty("maxInclude", maxInclude);
    }

    @Override
    public AttConstraintEnum getAttConstraintEnum() {
        return AttConstraintEnum.INTERVAL;
    }

    @Override
    public boolean match(DataManager mng, Object value) {
        if (isNoValue(value))
            return true;
        double v;
        try {
            // Trimming lets " 7 " match, while text such as "abc" is refused.
            v = Double.parseDouble(value.toString().trim());
        } catch (NumberFormatException e) {
            return false;
        }
        double min = (Double) getProperty("min");
        double max = (Double) getProperty("max");
        // With min 0 excluded and max 1 included, 0 is refused, 0.5 is accepted and 1 is accepted.
        boolean aboveMin = (Boolean) getProperty("minInclude") ? v >= min : v > min;
        boolean belowMax = (Boolean) getProperty("maxInclude") ? v <= max : v < max;
        return aboveMin && belowMax;
    }

    @Override
    public String toString() {
        // For example (0, true, 1, false) prints the description followed by " : [0.0 ; 1.0[".
        return getAttConstraintEnum().getDesc() + " : " + ((Boolean) getProperty("minInclude") ? "[" : "]") + getProperty("min") + " ; " + getProperty("max") + ((Boolean) getProperty("maxInclude") ? "]" : "[");
    }
}
