package Util.Math;

/**
 * The units of rates (frequencies): per hour or per year.
 */
public enum RateUnit {
    /**
     * Per hour first, then per year; their ordinals follow that order.
     */
    HOUR_1, YEAR_1
}
