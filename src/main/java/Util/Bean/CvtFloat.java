/*
 * Wrapper of a double whose text is Java's own double formatting, for example 1.0E-4.
 */
package Util.Bean;

/**
 * A real value.
 */
public class CvtFloat {
    protected double _value;

    public CvtFloat(double value) {
        _value = value;
    }

    public double Float() {
        return _value;
    }

    @Override
    public String toString() {
        return String.valueOf(_value);
    }
}
