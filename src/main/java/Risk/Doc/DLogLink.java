package Risk.Doc;

import Cvt.Logical.LogLink;
import Cvt.Logical.Logical;

import Util.Bean.CvtLong;
import Util.IO.IndentWriter;

import java.io.IOException;

/**
 * A link of a bow-tie from a node to another (data type 49), drawn as a "dlink" arrow.
 */
public class DLogLink extends LogLink {
    public static final int TYPE = 49;
    public static final String XML = "dlink";

    /**
     * Every new link, a clone included, starts with ID -1 before anything is copied into it.
     */
    public DLogLink() {
        setProperty("ID", new CvtLong(-1L));
    }

    @Override
    public int getDataType() {
        return TYPE;
    }

    @Override
    public String getBaseName() {
        return "Link";
    }

    @Override
    public Logical clone() {
        // A fresh DLogLink keeps the clone at type 49; copy then brings the properties over.
        DLogLink ret = new DLogLink();
        ret.copy(this);
        return ret;
    }

    /**
     * Written with its ends by their type and ID; read by DXMLDocConnectHandler once the nodes are
     * there.
     */
    @Override
    public void writeExternalXML(IndentWriter out) throws IOException {
        out.write("<" + XML);
        writeAttributXML(out);
        // Both ends must be set. DXMLDocConnectHandler finds each end again by this same type and
        // ID pair.
        out.write(" src-type=\"" + _src.getDataType() + "\" src-id=\"" + _src.getProperty("ID") + "\" dst-type=\"" + _dest.getDataType() + "\" dst-id=\""
                + _dest.getProperty("ID") + "\"/>");
    }
}
