package Util.Collection.Comparator;

import java.math.BigInteger;
import java.util.Comparator;

/**
 * Natural order of strings: runs of digits are compared as numbers, so "v2" comes before "v10".
 */
public class AlphaNumComparator implements Comparator<String> {
    /**
     * Two shared instances with no other state; getInstance returns one of them.
     */
    private static final AlphaNumComparator CASE_SENSITIVE = new AlphaNumComparator(false);
    private static final AlphaNumComparator IGNORE_CASE = new AlphaNumComparator(true);

    private final boolean _ignoreCase;

    private AlphaNumComparator(boolean ignoreCase) {
        _ignoreCase = ignoreCase;
    }

    /**
     * @param ignoreCase true to compare the letters without their case
     */
    public static Comparator<String> getInstance(boolean ignoreCase) {
        return ignoreCase ? IGNORE_CASE : CASE_SENSITIVE;
    }

    @Override
    public int compare(String s1, String s2) {
        int i1 = 0;
        int i2 = 0;
        // With an empty string the loop does not run, so "" sorts before any non-empty string.
        while (i1 < s1.length() && i2 < s2.length()) {
            int end1 = chunkEnd(s1, i1);
            int end2 = chunkEnd(s2, i2);
            String c1 = s1.substring(i1, end1);
            String c2 = s2.substring(i2, end2);
            int res;
            // Two digit runs compare by value at any length through BigInteger, so "v2" comes
            // before "v10". "v007" and "v7" compare as equal.
            if (Character.isDigit(c1.charAt(0)) && Character.isDigit(c2.charAt(0))) {
                res = new BigInteger(c1).compareTo(new BigInteger(c2));
            } else {
                // A digit run against a non-digit run compares as plain text.
                res = _ignoreCase ? c1.compareToIgnoreCase(c2) : c1.compareTo(c2);
            }
            if (res != 0) {
                return res;
            }
            i1 = end1;
            i2 = end2;
        }
        // When one string runs out, the one with characters left comes after it: "a1" comes before
        // "a1b".
        return Integer.compare(s1.length() - i1, s2.length() - i2);
    }

    /** End of the run of digits, or of other characters, that starts at from. */
    private static int chunkEnd(String s, int from) {
        boolean digit = Character.isDigit(s.charAt(from));
        int i = from + 1;
        while (i < s.length() && Character.isDigit(s.charAt(i)) == digit) {
            i++;
        }
        return i;
    }
}
