package Util.Txt;

import java.util.stream.Collectors;

/**
 * Text helpers.
 */
public class StringUtils {
    private StringUtils() {
    }

    /**
     * @param maxLength the most characters a line keeps, -1 (or less) for no limit
     * @return the text, each line longer than maxLength cut to it with "..." at its end
     */
    public static String reduceLinesSize(int maxLength, String txt) {
        if (maxLength < 0 || txt == null) {
            return txt;
        }
        // lines() splits on \n, \r\n or \r and drops a final line break; lines are joined by \n.
        // With maxLength 3, "abcdef" gives "abc...".
        return txt.lines().map(l -> l.length() <= maxLength ? l : l.substring(0, maxLength) + "...").collect(Collectors.joining("\n"));
    }
}
