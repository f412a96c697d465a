package Bool.Doc;

import Cvt.Import.XMLHelperReader;
import Cvt.Logical.LogPropDefine;
import Cvt.Logical.LogicalWithBuilder;

import Util.IO.IndentWriter;
import Util.Xml.XMLEscape;

import java.io.IOException;
import java.util.Map;
import java.util.Set;

import org.xml.sax.SAXParseException;

/**
 * A logical of the Boolean documents (BDoc): besides the usual ones, each property of its type is
 * written as an attribute, as its definition turns it into text and back.
 */
public abstract class BLogical extends LogicalWithBuilder {
    private static final Set<String> BASE = Set.of("ID", "Name", "AutoName", "Desc");

    protected BLogical(int dataType) {
        super(dataType, BDoc.DM_TYPE);
    }

    @Override
    public void writeAttributXML(IndentWriter out) throws IOException {
        super.writeAttributXML(out);
        for (LogPropDefine p : define.getProperties()) {
            Object value = getProperty(p.getKey());
            if (!BASE.contains(p.getKey()) && value != null) {
                out.write(" " + p.getKey() + "=\"" + XMLEscape.toXML(p.getLogToStringConverter().apply(value)) + "\"");
            }
        }
    }

    @Override
    public void readExternalXML(Map map, XMLHelperReader helper) throws SAXParseException {
        super.readExternalXML(map, helper);
        for (LogPropDefine p : define.getProperties()) {
            Object txt = map.get(p.getKey());
            if (!BASE.contains(p.getKey()) && txt != null) {
                try {
                    setProperty(p.getKey(), p.getStringToLogConverter().apply(txt.toString()));
                } catch (RuntimeException e) {
                    throw new SAXParseException(e.getMessage(), helper.getLocator(), e);
                }
            }
        }
    }
}
