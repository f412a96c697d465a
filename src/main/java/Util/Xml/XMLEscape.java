package Util.Xml;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Escapes texts for XML and decodes them back.
 */
public class XMLEscape {
    /**
     * Only the five predefined entities and numeric references match; any other '&' sequence is
     * copied as it stands.
     */
    private static final Pattern ENTITY = Pattern.compile("&(#x[0-9a-fA-F]+|#[0-9]+|lt|gt|quot|apos|amp);");

    private XMLEscape() {
    }

    /**
     * @return the text with &amp;, &lt;, &gt;, " and ' escaped
     */
    public static String toXML(String txt) {
        // '&' goes first, or the '&' of the entities added afterwards would be escaped again: "<"
        // would become "&amp;lt;".
        return txt.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&apos;");
    }

    /**
     * @param trim true to remove the white space around the text
     * @return the text with the XML entities and character references decoded
     */
    public static String fromXML(String txt, boolean trim) {
        Matcher m = ENTITY.matcher(txt);
        StringBuilder sb = new StringBuilder(txt.length());
        while (m.find()) {
            String e = m.group(1);
            String c;
            switch (e) {
            case "lt":
                c = "<";
                break;
            case "gt":
                c = ">";
                break;
            case "quot":
                c = "\"";
                break;
            case "apos":
                c = "'";
                break;
            case "amp":
                c = "&";
                break;
            default:
                // "&#x41;" is read in base 16 and "&#65;" in base 10, both giving code point 65. A
                // number too large for an int throws NumberFormatException.
                c = Character.toString(e.startsWith("#x") ? Integer.parseInt(e.substring(2), 16) : Integer.parseInt(e.substring(1)));
            }
            // Quoted because the decoded text may be "$" or "\", which appendReplacement would
            // otherwise take as group syntax.
            m.appendReplacement(sb, Matcher.quoteReplacement(c));
        }
        m.appendTail(sb);
        // Trimming comes after decoding, so a space written as "&#32;" at either end is removed
        // too.
        return trim ? sb.toString().trim() : sb.toString();
    }
}
