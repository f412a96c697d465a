package Cvt.Logical;

import Cvt.Att.Attribut;

import Util.IO.IndentWriter;
import Util.Xml.XMLEscape;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The values of the user attributes of a logical (its property "Atts"), by attribute.
 */
public class AssocValues {
    /**
     * Linked map: the values are written and shown in the order they were first put.
     */
    private final Map<Attribut, AssocValue> _values = new LinkedHashMap<>();

    public AssocValues() {
    }

    /**
     * @return a copy (the values are shared), to change through a command
     */
    public AssocValues(AssocValues src) {
        // Shallow copy: the AssocValue objects are shared, so changing one in place shows in both.
        _values.putAll(src._values);
    }

    /**
     * @return the value of the attribute, null when the logical has none
     */
    public AssocValue get(Attribut att) {
        return _values.get(att);
    }

    /**
     * @param value null removes the value
     */
    public void put(Attribut att, AssocValue value) {
        if (value == null)
            _values.remove(att);
        else
            _values.put(att, value);
    }

    /**
     * Writes each value as &lt;tag att="attribute number" value="text"/&gt;.
     */
    public void writeExternalXML(IndentWriter out, String tag) throws IOException {
        // Every stored value must hold a non-null expression, since getFLProperty's result is read
        // directly.
        for (Map.Entry<Attribut, AssocValue> e : _values.entrySet())
            out.write("<" + tag + " att=\"" + e.getKey().getProperty("ID") + "\" value=\"" + XMLEscape.toXML(e.getValue().getFLProperty("value").getFormatedText()) + "\"/>\n");
    }

    /**
     * @return the values by attribute name, as "{name=value, ...}"
     */
    @Override
    public String toString() {
        return _values.toString();
    }

    @Override
    public boolean equals(Object obj) {
        // AssocValue keeps Object's equality, so two sets are equal only when they hold the same
        // value objects.
        return obj instanceof AssocValues && ((AssocValues) obj)._values.equals(_values);
    }

    @Override
    public int hashCode() {
        return _values.hashCode();
    }
}
