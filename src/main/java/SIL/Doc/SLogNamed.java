package SIL.Doc;

import Cvt.Logical.LogTypeDefineFactory;
import Cvt.Logical.Logical;

import Util.IO.IndentWriter;

import java.io.IOException;

/**
 * A named logical of the SIL documents (SIF, system, component): the usual properties, written
 * as attributes of the XML key of its type.
 */
public abstract class SLogNamed extends Logical {
    /**
     * The key comes from the definition of the data type, so a subclass only has to give
     * getDataType.
     */
    public String getXMLKey() {
        return LogTypeDefineFactory.getDefine(SDoc.DM_TYPE, getDataType()).getXmlKey();
    }

    @Override
    public String getBaseName() {
        return LogTypeDefineFactory.getDefine(SDoc.DM_TYPE, getDataType()).getBaseName();
    }

    @Override
    public void writeExternalXML(IndentWriter out) throws IOException {
        // Written as one empty element: the properties go out as attributes only, never as child
        // elements.
        out.write("<" + getXMLKey());
        writeAttributXML(out);
        out.write("/>");
    }
}
