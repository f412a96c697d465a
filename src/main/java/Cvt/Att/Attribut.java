/*
 * Defines the user attribute logical and its XML form. The constructor gives each attribute its
 * default properties. writeExternalXML writes them as an att element, adding a nested constraint
 * element and one enumval element per enumerate value when a constraint is set. Reading is split:
 * readExternalXML takes the element's own attributes, and readConstraintXML takes each nested
 * element. The constraint element must therefore come before its values, and Domain must be read
 * before the values so they get the right type.
 */
package Cvt.Att;

import Cvt.Att.Constraint.AttConstraint;
import Cvt.Att.Constraint.AttConstraintDataType;
import Cvt.Att.Constraint.AttConstraintEnumValue;
import Cvt.Att.Constraint.AttConstraintEnumerate;
import Cvt.Att.Constraint.AttConstraintInterval;
import Cvt.Document;
import Cvt.Import.XMLHelperReader;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.Logical;
import Cvt.Option.NumberListOption;

import Util.Bean.CvtBool;
import Util.Bean.CvtFloat;
import Util.Bean.CvtLong;
import Util.Exception.GrifException;
import Util.IO.IndentWriter;
import Util.Xml.XMLEscape;

import java.awt.Color;
import java.io.IOException;
import java.util.Map;
import java.util.stream.Collectors;

import org.xml.sax.SAXParseException;

/**
 * A user attribute (data type 108): a property the user gives to the logicals of the data types it
 * is linked to ("LinkedTypes"), with its domain ("Domain"), its constraint ("Constraint", may be
 * null), its default value ("DefValue") and whether its texts have several lines
 * ("MultiplesLines").
 */
public class Attribut extends Logical {
    public static final int DATA_TYPE = 108;
    /** the elements under an attribute of its constraint and of each value of an enumerate */
    public static final String CONSTRAINT_XML = "constraint", VALUE_XML = "enumval";

    /**
     * Constraint is not set here; the code below treats any value that is not an AttConstraint as
     * no constraint.
     */
    public Attribut() {
        setProperty("ID", new CvtLong(-1));
        setProperty("Name", "");
        setProperty("AutoName", new CvtBool(false));
        setProperty("Desc", "");
        setProperty("Domain", AttDomain.STRING);
        setProperty("DefValue", new FormatLogicals(""));
        setProperty("LinkedTypes", new NumberListOption<Integer>());
        setProperty("MultiplesLines", new CvtBool(false));
    }

    @Override
    public int getDataType() {
        return DATA_TYPE;
    }

    @Override
    public String getBaseName() {
        return "Att";
    }

    @Override
    public Logical clone() {
        Attribut att = new Attribut();
        att.copy(this);
        return att;
    }

    /**
     * @return the value of the enumerate constraint that value stands for, null when the attribute
     *         has no such constraint or value
     */
    public AttConstraintEnumValue getValueOf(Object value) {
        Object c = getProperty("Constraint");
        // Only an enumerate constraint maps values; an interval or data type constraint, or none,
        // gives null.
        return c instanceof AttConstraintEnumerate ? ((AttConstraintEnumerate) c).getEnumValueOf(value) : null;
    }

    /**
     * @return true when the text of value is a value of the domain (under the constraint)
     */
    public static boolean verifyDomain(Document doc, AttConstraint constraint, AttDomain domain, FormatLogicals value) {
        // A GrifException from the domain's helper, which evaluates the text against the
        // document's logicals, means the text is not a value of the domain.
        try {
            domain.getEvaluateHelper(constraint).evaluate(doc.getLogicalManager(), value.getText());
            return true;
        } catch (GrifException e) {
            return false;
        }
    }

    @Override
    public void writeExternalXML(IndentWriter out) throws IOException {
        out.write("<att");
        writeAttributXML(out);
        writePropertyXML(out, "Domain");
        writePropertyXML(out, "DefValue");
        // Joins the linked data types with semicolons: types 12 and 40 give LinkedTypes="12;40",
        // and readExternalXML splits on the same character.
        out.write(" LinkedTypes=\"" + ((NumberListOption<?>) getProperty("LinkedTypes")).getList().stream().map(String::valueOf).collect(Collectors.joining(";")) + "\"");
        Object constraint = getProperty("Constraint");
        // Without a constraint the element closes itself, so it has no children for
        // readConstraintXML.
        if (!(constraint instanceof AttConstraint)) {
            out.write("/>\n");
            return;
        }
        AttConstraint c = (AttConstraint) constraint;
        out.write(">\n");
        out.addIndent(1);
        // The kind is written by its enum name so that valueOf can read it back.
        out.write("<" + CONSTRAINT_XML + " kind=\"" + c.getAttConstraintEnum().name() + "\"");
        // Only keys with a non-null value are written, each as its toString text.
        for (String key : new String[] { "min", "minInclude", "max", "maxInclude", "dataType" }) {
            if (c.getProperty(key) != null) {
                out.write(" " + key + "=\"" + c.getProperty(key) + "\"");
            }
        }
        out.write("/>\n");
        if (c instanceof AttConstraintEnumerate) {
            for (AttConstraintEnumValue v : c.getLstProperty("values", AttConstraintEnumValue.class)) {
                // Values and descriptions are escaped as user text; the value is written with
                // String.valueOf, and readConstraintXML parses it back by domain.
                out.write("<" + VALUE_XML + " val=\"" + XMLEscape.toXML(String.valueOf(v.getProperty("val"))) + "\"");
                if (v.getProperty("desc") != null) {
                    out.write(" desc=\"" + XMLEscape.toXML(v.getProperty("desc").toString()) + "\"");
                }
                if (v.getColor() != null) {
                    // getRGB gives the signed ARGB int (opaque red is -65536); reading passes true
                    // for alpha so the alpha byte is kept.
                    out.write(" color=\"" + v.getColor().getRGB() + "\"");
                }
                out.write("/>\n");
            }
        }
        out.addIndent(-1);
        out.write("</att>\n");
    }

    /**
     * Reads back an element of the constraint that writeExternalXML wrote under the attribute: the
     * constraint, then each value of an enumerate, typed by the domain.
     */
    public void readConstraintXML(String name, Map map) {
        if (CONSTRAINT_XML.equals(name)) {
            // An unknown kind makes valueOf throw IllegalArgumentException, and a missing kind
            // throws NullPointerException.
            switch (AttConstraint.AttConstraintEnum.valueOf(map.get("kind").toString())) {
            case INTERVAL:
                // All four interval keys must be present, or toString on a missing one throws.
                setProperty("Constraint", new AttConstraintInterval(Double.parseDouble(map.get("min").toString()), Boolean.parseBoolean(map.get("minInclude").toString()),
                        Double.parseDouble(map.get("max").toString()), Boolean.parseBoolean(map.get("maxInclude").toString())));
                break;
            case DATATYPE:
                setProperty("Constraint", new AttConstraintDataType(Integer.parseInt(map.get("dataType").toString())));
                break;
            // Any other kind starts an empty enumerate that the following enumval elements fill.
            default:
                setProperty("Constraint", new AttConstraintEnumerate());
            }
        } else if (VALUE_XML.equals(name) && getProperty("Constraint") instanceof AttConstraintEnumerate) {
            String txt = map.get("val").toString();
            Object val;
            AttDomain domain = (AttDomain) getProperty("Domain");
            // Types each value by the domain: under INT, val="3" becomes a CvtLong of 3, while
            // STRING and LOGICAL keep the text.
            switch (domain == null ? AttDomain.STRING : domain) {
            case BOOL:
                val = new CvtBool(Boolean.parseBoolean(txt));
                break;
            case INT:
                val = new CvtLong(Long.parseLong(txt));
                break;
            case FLOAT:
                val = new CvtFloat(Double.parseDouble(txt));
                break;
            default:
                val = txt;
            }
            AttConstraintEnumValue v = ((AttConstraintEnumerate) getProperty("Constraint")).addPossibleVal(val);
            // Passes null when the element has no desc.
            v.setProperty("desc", map.get("desc"));
            if (map.get("color") != null) {
                v.setColor(new Color(Integer.parseInt(map.get("color").toString()), true));
            }
        }
    }

    /**
     * Reads the domain, the default value and the linked data types written by writeExternalXML.
     */
    @Override
    public void readExternalXML(Map map, XMLHelperReader helper) throws SAXParseException {
        super.readExternalXML(map, helper);
        readEnumPropertyXML(map, helper, "Domain", AttDomain.class);
        // DefValue and LinkedTypes are replaced only when present, so an element without them
        // keeps the constructor's defaults.
        if (map.get("DefValue") != null) {
            setProperty("DefValue", new FormatLogicals(map.get("DefValue").toString()));
        }
        if (map.get("LinkedTypes") != null) {
            NumberListOption<Integer> types = new NumberListOption<>();
            for (String type : map.get("LinkedTypes").toString().split(";")) {
                // Skips empty pieces, so the empty text written for no linked types reads back as
                // an empty list.
                if (!type.isEmpty()) {
                    types.getList().add(Integer.valueOf(type));
                }
            }
            setProperty("LinkedTypes", types);
        }
    }
}
