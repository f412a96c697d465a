package Util.Xml;

import Cvt.Import.XMLHelperReader;

import Util.IO.IndentWriter;

import java.io.IOException;
import java.util.Map;

import org.xml.sax.SAXParseException;

/**
 * Writes and reads the attributes of the XML elements.
 */
public class XMLUtils {
    private XMLUtils() {
    }

    /**
     * Writes " key="value"" (escaped).
     */
    public static void writePropertyXML(IndentWriter out, String key, String value) throws IOException {
        // The leading space sets the attribute apart from what precedes it. Only the value is
        // escaped; the key is written as it stands.
        out.write(" " + key + "=\"" + XMLEscape.toXML(value) + "\"");
    }

    public static void writePropertyXML(IndentWriter out, String key, int value) throws IOException {
        writePropertyXML(out, key, String.valueOf(value));
    }

    /**
     * @return the integer value of the attribute
     * @throws SAXParseException when it is missing or not an integer
     */
    public static Long readLongPropertyXML(Map attribMap, XMLHelperReader helper, String key) throws SAXParseException {
        return helper.getLongAttribut(attribMap, key);
    }

    /** the element of a property of a logical written as an element */
    public static final String PROP_XML = "prop";

    /**
     * Writes the property of a logical as the element &lt;prop key="..." value="..."/&gt;.
     */
    public static void writeLogPropertyXML(IndentWriter out, String key, Object value) throws IOException {
        // Key "a" and value 3 give <prop key="a" value="3"/> and a newline. A null value is
        // written as "null".
        out.write("<" + PROP_XML);
        writePropertyXML(out, "key", key);
        writePropertyXML(out, "value", String.valueOf(value));
        out.write("/>\n");
    }
}
