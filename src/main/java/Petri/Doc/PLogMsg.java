package Petri.Doc;

import Cvt.Import.XMLHelperReader;
import Cvt.Logical.LogVar;
import Cvt.Logical.Logical;

import Util.Bean.CvtLong;
import Util.IO.IndentWriter;

import java.io.IOException;
import java.util.Map;

import org.xml.sax.SAXParseException;

/**
 * A message of a Petri net (data type 100): a variable the transitions read in their guards and
 * write in their assignments; its initial value is the property "Init".
 */
public class PLogMsg extends LogVar {
    public PLogMsg() {
        setProperty("ID", new CvtLong(-1L));
        setProperty("Name", "");
        setProperty("Desc", "");
        // A new message starts at "0".
        setProperty("Init", "0");
    }

    /**
     * @return the type the global actions box offers for the messages
     */
    public static int getGlobalAction() {
        // This is the same value as getDataType.
        return 100;
    }

    @Override
    public int getDataType() {
        return 100;
    }

    @Override
    public String getBaseName() {
        return "Msg";
    }

    @Override
    public Logical clone() {
        PLogMsg ret = new PLogMsg();
        ret.copy(this);
        return ret;
    }

    /**
     * A subclass can override this to write under another tag with the same attributes and Init.
     */
    protected String getXMLKey() {
        return "msg";
    }

    @Override
    public void writeExternalXML(IndentWriter out) throws IOException {
        out.write("<" + getXMLKey());
        writeAttributXML(out);
        writePropertyXML(out, "Init");
        out.write("/>");
    }

    @Override
    public void readExternalXML(Map map, XMLHelperReader helper) throws SAXParseException {
        super.readExternalXML(map, helper);
        // When a file has no Init, the "0" set by the constructor stays.
        if (map.get("Init") != null) {
            setProperty("Init", map.get("Init").toString());
        }
    }
}
