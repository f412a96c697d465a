/*
 * Models a file attached to a document as a logical with ID, Name, Desc and a source path. Its
 * path is written as an extra XML attribute and read back from the attribute map.
 */
package Cvt.File;

import Cvt.Import.XMLHelperReader;
import Cvt.Logical.Logical;

import Util.Bean.CvtLong;
import Util.IO.IndentWriter;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import org.xml.sax.SAXParseException;

/**
 * A file attached to a document (data type 109); its path is the property "SrcPath".
 */
public class LogFile extends Logical {
    public static final int DATA_TYPE = 109;

    /**
     * The constructor gives SrcPath no value. Callers such as CmdCreateLogFile and readExternalXML
     * set it before getFile is used.
     */
    public LogFile() {
        setProperty("ID", new CvtLong(-1L));
        setProperty("Name", "");
        setProperty("Desc", "");
    }

    public File getFile() {
        return new File((String) getProperty("SrcPath"));
    }

    @Override
    public int getDataType() {
        return DATA_TYPE;
    }

    @Override
    public String getBaseName() {
        return "File";
    }

    @Override
    public Logical clone() {
        // Starts from the constructor's defaults, then copy takes this logical's values into the
        // new one.
        LogFile ret = new LogFile();
        ret.copy(this);
        return ret;
    }

    @Override
    public void writeExternalXML(IndentWriter out) throws IOException {
        out.write("<file");
        writeAttributXML(out);
        // SrcPath is written apart from the common attributes inside the self-closing element, and
        // readExternalXML reads it back under the same name.
        writePropertyXML(out, "SrcPath");
        out.write("/>");
    }

    @Override
    public void readExternalXML(Map map, XMLHelperReader helper) throws SAXParseException {
        super.readExternalXML(map, helper);
        // A missing SrcPath leaves the current value unchanged.
        if (map.get("SrcPath") != null) {
            setProperty("SrcPath", map.get("SrcPath").toString());
        }
    }
}
