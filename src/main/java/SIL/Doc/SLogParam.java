/*
 * Defines the parameter logical of data type 101. It writes itself as a param XML element that
 * carries its Domain and Init properties, and it reads them back from XML. clone builds a new
 * instance and copies this one's state into it.
 */
package SIL.Doc;

import Cvt.Import.XMLHelperReader;
import Cvt.Logical.CvtDomain;
import Cvt.Logical.LogCst;
import Cvt.Logical.Logical;

import Util.Bean.CvtFloat;
import Util.IO.IndentWriter;

import java.io.IOException;
import java.util.Map;

import org.xml.sax.SAXParseException;

/**
 * A parameter (101): a constant the laws can name; its value is "Init".
 */
public class SLogParam extends LogCst {
    @Override
    public int getDataType() {
        return 101;
    }

    @Override
    public String getBaseName() {
        return "Param";
    }

    @Override
    public Logical clone() {
        SLogParam clone = new SLogParam();
        clone.copy(this);
        return clone;
    }

    @Override
    public void writeExternalXML(IndentWriter out) throws IOException {
        out.write("<param");
        writeAttributXML(out);
        writePropertyXML(out, "Domain");
        writePropertyXML(out, "Init");
        out.write("/>");
    }

    @Override
    public void readExternalXML(Map map, XMLHelperReader helper) throws SAXParseException {
        // The superclass reads the common attributes first. Domain and Init are set only when the
        // map holds them, so a missing entry leaves the property as it was.
        super.readExternalXML(map, helper);
        if (map.get("Domain") != null) {
            setProperty("Domain", CvtDomain.fromXML(map.get("Domain").toString()));
        }
        if (map.get("Init") != null) {
            // If Init is not a number, Double.parseDouble throws NumberFormatException here.
            setProperty("Init", new CvtFloat(Double.parseDouble(map.get("Init").toString())));
        }
    }
}
