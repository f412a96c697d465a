package Cvt.Util.Xml;

import Cvt.Law.Law;
import Cvt.Logical.AssocValues;
import Cvt.Logical.Logical;

import Util.IO.IndentWriter;
import Util.Xml.XMLEscape;

import java.io.IOException;

/**
 * XML of the properties of the logicals written as elements.
 */
public class LogXMLUtils {
    /** the element of a law: &lt;law key="..." value="..."/&gt;, the value as Law.toString writes it */
    public static final String LAW_XML = "law";
    /** the element of the value of a user attribute: &lt;attval att="attribute number" value="..."/&gt; */
    public static final String ATT_VALUE_XML = "attval";

    /**
     * Writes the law of the property, or the default law when it has none.
     */
    public static void writeLawProperty(IndentWriter out, String key, Law law, Law def) throws IOException {
        // Key and value are both escaped. When law is null the default's text is written, and
        // "null" when both are null.
        out.write("<" + LAW_XML + " key=\"" + XMLEscape.toXML(key) + "\" value=\"" + XMLEscape.toXML(String.valueOf(law != null ? law : def)) + "\"/>");
    }

    /**
     * Writes the expression of the property as the element &lt;res key="..."&gt; the documents
     * read back into the property.
     */
    public static void writeFLProperty(IndentWriter out, String key, Cvt.Logical.FormatLogicals.FormatLogicals fl) throws IOException {
        out.write("<" + Cvt.Logical.FormatLogicals.FormatLogicals.RES_XML + " key=\"" + XMLEscape.toXML(key) + "\">\n");
        // The nested expression is indented one level more, and the indent is restored before the
        // closing tag.
        out.addIndent(1);
        fl.writeExternalXML(out);
        out.addIndent(-1);
        out.write("</" + Cvt.Logical.FormatLogicals.FormatLogicals.RES_XML + ">\n");
    }

    /**
     * Writes the values of the user attributes of the logical (its property "Atts"), if any.
     */
    public static void writeAttValues(IndentWriter out, Logical log) throws IOException {
        // Any other value of "Atts", or none, writes nothing.
        if (log.getProperty("Atts") instanceof AssocValues) {
            ((AssocValues) log.getProperty("Atts")).writeExternalXML(out, ATT_VALUE_XML);
        }
    }
}
