package Util.Txt;

import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Text helpers.
 */
public final class StringUtils {
    private StringUtils() {
    }

    /**
     * @param maxLength the greatest length of a line, -1 (or less than 1) for no limit
     * @return the text, each line longer than maxLength cut to it and ended by "..."
     */
    public static String reduceLinesSize(int maxLength, String txt) {
        if (maxLength < 1) {
            return txt;
        }
        return Stream.of(txt.split("\n", -1)).map(l -> l.length() > maxLength ? l.substring(0, maxLength) + "..." : l).collect(Collectors.joining("\n"));
    }
}
