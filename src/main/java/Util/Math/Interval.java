package Util.Math;

/**
 * An interval of reals, each bound included or not.
 */
public class Interval {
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
}
