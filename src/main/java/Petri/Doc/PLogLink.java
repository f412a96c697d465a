package Petri.Doc;

import Cvt.Logical.LogLink;
import Cvt.Logical.Logical;

import Util.Bean.CvtLong;
import Util.IO.IndentWriter;

import java.io.IOException;

/**
 * An arc of a Petri net (data type 31), from a place to a transition or back, with its weight
 * ("Weight": the tokens it takes or gives).
 */
public class PLogLink extends LogLink {
    /**
     * This tag name is shared by the writer and PXMLDocConnectHandler, so the two must stay equal.
     */
    public static final String XML = "arc";

    public PLogLink() {
        setProperty("ID", new CvtLong(-1L));
        // An arc weighs 1 by default, and PToolLink draws no label for that weight.
        setProperty("Weight", new CvtLong(1L));
    }

    @Override
    public int getDataType() {
        return 31;
    }

    @Override
    public String getBaseName() {
        return "Arc";
    }

    @Override
    public Logical clone() {
        PLogLink ret = new PLogLink();
        ret.copy(this);
        return ret;
    }

    /**
     * Written with its ends by their type and ID; read by PXMLDocConnectHandler once the places and
     * transitions are there.
     */
    @Override
    public void writeExternalXML(IndentWriter out) throws IOException {
        out.write("<" + XML);
        writeAttributXML(out);
        // The ends are written by type and ID, not by position. This is the pair
        // PXMLDocConnectHandler.find looks them up with, so both ends must be set before writing.
        out.write(" src-type=\"" + _src.getDataType() + "\" src-id=\"" + _src.getProperty("ID") + "\" dst-type=\"" + _dest.getDataType() + "\" dst-id=\"" + _dest.getProperty("ID") + "\"");
        writePropertyXML(out, "Weight");
        out.write("/>");
    }
}
