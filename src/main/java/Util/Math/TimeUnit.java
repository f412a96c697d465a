package Util.Math;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The units of time; the standard one, that of the computations, is the hour.
 */
public enum TimeUnit {
    /**
     * The second value is the length in hours: a month is 730 h and a year 8760 h (365 days), so
     * 12 months make a year.
     */
    HOUR("h", 1), DAY("d", 24), WEEK("w", 24 * 7), MONTH("m", 730), YEAR("y", 8760);

    /**
     * Matches numbers such as 2, -1.5, 3. or 3e4; a leading '+' is not matched, and ".5" is read
     * as 5.
     */
    private static final Pattern NUMBER = Pattern.compile("-?\\d+(\\.\\d*)?([eE][-+]?\\d+)?");
    private final String _symbol;
    private final double _hours;

    TimeUnit(String symbol, double hours) {
        _symbol = symbol;
        _hours = hours;
    }

    public String getSymbol() {
        return _symbol;
    }

    @Override
    public String toString() {
        return _symbol;
    }

    /** @return the value in hours of the value in this unit */
    public double toStandardValue(double value) {
        return value * _hours;
    }

    /** @return the value in this unit of the value in hours */
    public double fromStandardValue(double hours) {
        return hours / _hours;
    }

    public static double getHoursInAYear() {
        return YEAR._hours;
    }

    /**
     * @return the unit of the name or symbol, the hour when it is none
     */
    public static TimeUnit getUnit(String s) {
        for (TimeUnit u : values()) {
            // The name matches in any case, the symbol only exactly, so "M" is no unit while "m"
            // is a month.
            if (u.name().equalsIgnoreCase(s) || u._symbol.equals(s)) {
                return u;
            }
        }
        // Unknown text, null included, gives the hour rather than an error.
        return HOUR;
    }

    /**
     * @return the biggest unit in which the time in hours is at least 1, the hour for smaller times
     */
    public static TimeUnit getBestUnit(double hours) {
        TimeUnit best = HOUR;
        for (TimeUnit u : values()) {
            // values() runs from the smallest unit up, so the last unit passed wins. The sign is
            // ignored: 48 h gives DAY and -9000 h gives YEAR.
            if (Math.abs(hours) >= u._hours) {
                best = u;
            }
        }
        return best;
    }

    /**
     * @param times the times of a computation: "at t1,t2...", "from a to b step c", or "" (default)
     * @return the biggest of the times, def when they are none
     */
    public static double getMaximumTimeWithoutUnit(String times, double def) {
        if (times == null) {
            return def;
        }
        String s = times.trim();
        if (s.startsWith("from")) {
            // the end of the iteration is its biggest time
            int iTo = s.indexOf("to");
            int iStep = s.indexOf("step");
            // Keeps only the text between "to" and "step", so "from 0 to 100 step 10" leaves " 100
            // ". Without "to" nothing is left, and def comes back.
            s = iTo < 0 ? "" : s.substring(iTo + 2, iStep < 0 ? s.length() : iStep);
        }
        double max = Double.NEGATIVE_INFINITY;
        Matcher m = NUMBER.matcher(s);
        // Every number found counts, whatever separates them: "at 5,20,10" gives 20.
        while (m.find()) {
            max = Math.max(max, Double.parseDouble(m.group()));
        }
        // NEGATIVE_INFINITY means no number was found.
        return max == Double.NEGATIVE_INFINITY ? def : max;
    }

    /**
     * @return the biggest of the times given in the unit, in hours; def when they are none
     */
    public static double getMaximumTimeInHour(String times, TimeUnit unit, double def) {
        // NaN as the default tells "no time" apart from any def the caller passes; def is returned
        // as given, not converted to hours.
        double max = getMaximumTimeWithoutUnit(times, Double.NaN);
        return Double.isNaN(max) ? def : unit.toStandardValue(max);
    }
}
