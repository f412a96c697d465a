package Util.Txt;

import Util.Xml.XMLEscape;

/**
 * Conversions of texts to and from the HTML that Swing labels and tooltips show.
 */
public class TextWrapper {
    private TextWrapper() {
    }

    /**
     * @return the text of the HTML, line breaks kept as new lines
     */
    public static String unHtml(String html) {
        return unHtml(html, "\n");
    }

    /**
     * @return the text of the HTML, line breaks as lineSeparator, tags removed, entities decoded
     */
    public static String unHtml(String html, String lineSeparator) {
        // br tags become line breaks before the other tags are removed, else they would vanish
        // with them.
        String txt = html.replaceAll("(?i)<br\\s*/?>", "\n").replaceAll("<[^>]*>", "");
        // Entities are decoded after the tags are removed, so a decoded &lt; is never taken for a
        // tag.
        return XMLEscape.fromXML(txt, false).replace("\n", lineSeparator);
    }

    /**
     * @return the text as HTML, its lines kept
     */
    public static String toHtml(String txt) {
        // Escaped first, so the br tags added here are not escaped.
        return "<html>" + XMLEscape.toXML(txt).replace("\n", "<br>") + "</html>";
    }

    /**
     * @return the text (plain or HTML) as HTML, its lines cut at spaces to at most width characters
     *         where possible
     */
    public static String wrapToHtml(String txt, int width) {
        StringBuilder sb = new StringBuilder();
        // A limit of -1 keeps the empty lines, trailing ones included.
        for (String line : unHtml(txt, "\n").split("\n", -1)) {
            int lineLength = 0;
            for (String word : line.split(" ", -1)) {
                // A word that would pass the width starts a new line; a word longer than width
                // stays whole on its own line. Width 5: "ab cd ef" gives "ab cd" then "ef".
                if (lineLength > 0 && lineLength + 1 + word.length() > width) {
                    sb.append('\n');
                    lineLength = 0;
                } else if (lineLength > 0 || sb.length() > 0 && sb.charAt(sb.length() - 1) != '\n') {
                    sb.append(' ');
                    lineLength++;
                }
                sb.append(word);
                lineLength += word.length();
            }
            sb.append('\n');
        }
        // Drops the break added after the last line; split always gives at least one line, so
        // there is always one to drop.
        sb.setLength(sb.length() - 1);
        return toHtml(sb.toString());
    }

    /**
     * @param withHtml false to leave out the &lt;html&gt; tags, for a text put inside an HTML one
     * @return the text as wrapToHtml(txt, width) gives it
     */
    public static String wrapToHtml(String txt, int width, boolean withHtml) {
        String html = wrapToHtml(txt, width);
        // Cuts the 6 characters of <html> and the 7 of </html> that wrapToHtml always adds.
        return withHtml ? html : html.substring("<html>".length(), html.length() - "</html>".length());
    }

    /**
     * @return the number of lines of the text: one more than the separators it holds
     */
    public static int countLines(String txt, char separator) {
        // An empty text gives 1, and "a\nb\n" gives 3.
        return (int) txt.chars().filter(c -> c == separator).count() + 1;
    }

    /**
     * @return the text without its enclosing &lt;html&gt; and &lt;/html&gt;
     */
    public static String removeHtmlHeaderFooter(String txt) {
        // Case is ignored and spaces outside the two tags are dropped; tags inside stay.
        return txt.replaceFirst("^(?i)\\s*<html>", "").replaceFirst("(?i)</html>\\s*$", "");
    }

    /**
     * @param tabNewlineText a table as text: rows on lines, cells separated by tabs (a final line
     *                       break closes the last row)
     * @return the same table as an HTML table
     */
    public static String toHtmlTable(String tabNewlineText) {
        StringBuilder sb = new StringBuilder("<table>");
        // \n, \r\n and \r all end a row; -1 keeps empty cells and rows.
        String[] rows = tabNewlineText.split("\r?\n|\r", -1);
        // A final line break leaves an empty last piece that is not a row: "a\tb\n" is one row of
        // two cells, and an empty text gives no row.
        int nbRows = rows[rows.length - 1].isEmpty() ? rows.length - 1 : rows.length;
        for (int r = 0; r < nbRows; r++) {
            sb.append("<tr>");
            for (String cell : rows[r].split("\t", -1)) {
                sb.append("<td>").append(XMLEscape.toXML(cell)).append("</td>");
            }
            sb.append("</tr>");
        }
        return sb.append("</table>").toString();
    }

    /**
     * @return the text when it has at most nbFirst + nbLast characters, else its nbFirst first and
     *         nbLast last characters joined by the ellipsis
     */
    public static String wrap(String txt, int nbFirst, int nbLast, String ellipsis) {
        // The ellipsis does not count toward the limit: "abcdefgh" with 2, 2 and "..." gives
        // "ab...gh".
        if (txt.length() <= nbFirst + nbLast) {
            return txt;
        }
        return txt.substring(0, nbFirst) + ellipsis + txt.substring(txt.length() - nbLast);
    }
}
