/*
 * A Petri net constant that starts with ID -1, an empty name and description and "0" as its Init
 * value. It writes itself as a single empty "cst" element holding its common attributes and then
 * Init. Reading lets the base class fill the common fields first and then keeps Init as a string.
 */
package Petri.Doc;

import Cvt.Import.XMLHelperReader;
import Cvt.Logical.LogCst;
import Cvt.Logical.Logical;

import Util.Bean.CvtLong;
import Util.IO.IndentWriter;

import java.io.IOException;
import java.util.Map;

import org.xml.sax.SAXParseException;

/**
 * A constant of a Petri net (data type 101); its value is the property "Init".
 */
public class PLogCst extends LogCst {
    public PLogCst() {
        setProperty("ID", new CvtLong(-1L));
        setProperty("Name", "");
        setProperty("Desc", "");
        setProperty("Init", "0");
    }

    @Override
    public int getDataType() {
        return 101;
    }

    @Override
    public String getBaseName() {
        return "Cst";
    }

    @Override
    public Logical clone() {
        PLogCst ret = new PLogCst();
        ret.copy(this);
        return ret;
    }

    @Override
    public void writeExternalXML(IndentWriter out) throws IOException {
        out.write("<cst");
        writeAttributXML(out);
        writePropertyXML(out, "Init");
        out.write("/>");
    }

    @Override
    public void readExternalXML(Map map, XMLHelperReader helper) throws SAXParseException {
        super.readExternalXML(map, helper);
        // When the map has no Init, the value already held stays, which is "0" for a fresh
        // instance.
        if (map.get("Init") != null) {
            setProperty("Init", map.get("Init").toString());
        }
    }
}
