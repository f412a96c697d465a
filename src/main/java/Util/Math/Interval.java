package Util.Math;

/**
 * An interval of reals, each bound included or not.
 */
public class Interval {
    /** the reals above 0, 0 excluded */
    public static final Interval POSITIV_INTERVAL = new Interval(0.0, Double.POSITIVE_INFINITY, false, false);
    /** the reals above 0, 0 included */
    public static final Interval POSITIV_OR_NULL_INTERVAL = new Interval(0.0, Double.POSITIVE_INFINITY, true, false);
    /** [0;1] */
    public static final Interval PROBABILITY = new Interval(0.0, 1.0, true, true);
    /** [0;100] */
    public static final Interval PERCENTAGE = new Interval(0.0, 100.0, true, true);
    /** [0;0] */
    public static final Interval ZERO_VALUE = new Interval(0.0, 0.0, true, true);

    public double min;
    public double max;
    public boolean isMinIncluded;
    public boolean isMaxIncluded;

    public Interval(double min, double max, boolean minIncluded, boolean maxIncluded) {
        this.min = min;
        this.max = max;
        this.isMinIncluded = minIncluded;
        this.isMaxIncluded = maxIncluded;
    }

    /**
     * @return true when the value is in the interval
     */
    public boolean contains(double value) {
        // NaN is in no interval, since every comparison with it is false. Infinite bounds work:
        // POSITIV_INTERVAL holds Double.MAX_VALUE but not 0.
        return (isMinIncluded ? value >= min : value > min) && (isMaxIncluded ? value <= max : value < max);
    }

    /**
     * @param errors gets " : value ∉ interval" when the value is out of it
     * @return true when the value is in the interval
     */
    public boolean verify(double value, StringBuilder errors) {
        if (contains(value)) {
            return true;
        }
        // Appends without clearing, so several checks can gather in one builder; -1 against
        // PROBABILITY appends " : -1.0 ∉ [0.0;1.0]".
        errors.append(" : ").append(value).append(" \u2209 ").append(this);
        return false;
    }

    /**
     * @return the interval as [min;max], a bracket turned outward for a bound excluded
     */
    @Override
    public String toString() {
        // Bounds print through Double.toString, so POSITIV_INTERVAL shows as ]0.0;Infinity[.
        return (isMinIncluded ? "[" : "]") + min + ";" + max + (isMaxIncluded ? "]" : "[");
    }
}
