package Petro.Doc;

import Cvt.Logical.LogLink;
import Cvt.Logical.Logical;

import Util.Bean.CvtLong;
import Util.IO.IndentWriter;

import java.io.IOException;

/**
 * A link of a Petro document (data type 31), from a bloc or connector to another; the connectors
 * order their branches from the links (OLogConnect.fireLinkAdded).
 */
public class OLogLink extends LogLink {
    public static final int DATA_TYPE = 31;
    public static final String XML = "link";

    public OLogLink() {
        // The ID starts at -1, as for the components.
        setProperty("ID", new CvtLong(-1L));
    }

    @Override
    public int getDataType() {
        return DATA_TYPE;
    }

    @Override
    public String getBaseName() {
        return "Link";
    }

    @Override
    public Logical clone() {
        OLogLink ret = new OLogLink();
        ret.copy(this);
        return ret;
    }

    /**
     * Written with its ends by their type and ID; read once the blocs are there (PetroDoc).
     */
    @Override
    public void writeExternalXML(IndentWriter out) throws IOException {
        out.write("<" + XML);
        writeAttributXML(out);
        // Ends are written as data type and ID, the pair the reader looks up. Both ends must be
        // set and numbered before writing. The element closes at once.
        out.write(" src-type=\"" + _src.getDataType() + "\" src-id=\"" + _src.getProperty("ID") + "\" dst-type=\"" + _dest.getDataType() + "\" dst-id=\""
                + _dest.getProperty("ID") + "\"/>");
    }
}
