package Cvt.Att;

import Cvt.Att.Constraint.AttConstraint;
import Cvt.Att.Constraint.AttConstraintEnumValue;
import Cvt.Att.Constraint.AttConstraintEnumerate;
import Cvt.Document;
import Cvt.Import.XMLHelperReader;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.Logical;
import Cvt.Option.NumberListOption;

import Util.Bean.CvtBool;
import Util.Bean.CvtLong;
import Util.Exception.GrifException;
import Util.IO.IndentWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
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
        return c instanceof AttConstraintEnumerate ? ((AttConstraintEnumerate) c).getEnumValueOf(value) : null;
    }

    /**
     * @return true when the text of value is a value of the domain (under the constraint)
     */
    public static boolean verifyDomain(Document doc, AttConstraint constraint, AttDomain domain, FormatLogicals value) {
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
        List<?> types = ((NumberListOption<?>) getProperty("LinkedTypes")).getList();
        if (!types.isEmpty()) {
            out.write(" LinkedTypes=\"" + types.stream().map(String::valueOf).collect(Collectors.joining(" ")) + "\"");
        }
        out.write("/>\n");
    }

    /**
     * Reads back what writeExternalXML wrote: the domain, the default value and the linked types.
     */
    @Override
    public void readExternalXML(Map map, XMLHelperReader helper) throws SAXParseException {
        super.readExternalXML(map, helper);
        readEnumPropertyXML(map, helper, "Domain", AttDomain.class, AttDomain.STRING);
        if (map.get("DefValue") != null) {
            setProperty("DefValue", new FormatLogicals(map.get("DefValue").toString()));
        }
        if (map.get("LinkedTypes") != null) {
            List<Integer> types = new ArrayList<>();
            for (String type : map.get("LinkedTypes").toString().split(" ")) {
                types.add(Integer.valueOf(type));
            }
            setProperty("LinkedTypes", new NumberListOption<>(types));
        }
    }
}
