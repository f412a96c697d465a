package Petri12.Doc;

import Cvt.Import.XMLHelperReader;
import Cvt.Logical.Logical;

import Petri.Doc.PLogMsg;

import Util.Bean.CvtBool;
import Util.IO.IndentWriter;

import java.io.IOException;
import java.util.Map;

import org.xml.sax.SAXParseException;

/**
 * A variable of a Petri12 model (data type 100): external ("Extern") when the programs that run
 * the model (a Petro generic bloc...) may give it a value, internal ("Intern") when it stays in the
 * model.
 */
public class QLogVar extends PLogMsg {
    /**
     * Both flags start false.
     */
    public QLogVar() {
        setProperty("Extern", new CvtBool(false));
        setProperty("Intern", new CvtBool(false));
    }

    @Override
    public Logical clone() {
        QLogVar ret = new QLogVar();
        ret.copy(this);
        return ret;
    }

    @Override
    public void writeAttributXML(IndentWriter out) throws IOException {
        super.writeAttributXML(out);
        // Written after the inherited attributes, and read back in the same order.
        writePropertyXML(out, "Extern");
        writePropertyXML(out, "Intern");
    }

    @Override
    public void readExternalXML(Map map, XMLHelperReader helper) throws SAXParseException {
        super.readExternalXML(map, helper);
        // A file without these attributes reads both flags as false, the same as a new variable.
        readBoolPropertyXML(map, helper, "Extern", false);
        readBoolPropertyXML(map, helper, "Intern", false);
    }
}
