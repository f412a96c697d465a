package Cvt.Courbe;

import Cvt.Logical.Logical;

import Util.Bean.CvtLong;
import Util.IO.IndentWriter;

import java.io.IOException;

/**
 * The logical of a chart drawn on a page (data type 60): what it shows is in its properties
 * (e.g. "$PROP_DEFAULT_MATRIX_INDEX", the rank of the risk matrix drawn; "dtitle", its title
 * shown).
 */
public class CourbeControleur extends Logical {
    public static final int DATA_TYPE = 60;

    public CourbeControleur() {
        // ID -1 until the logical is given one.
        setProperty("ID", new CvtLong(-1L));
        setProperty("Name", "");
    }

    @Override
    public int getDataType() {
        return DATA_TYPE;
    }

    @Override
    public String getBaseName() {
        return "Chart";
    }

    @Override
    public Logical clone() {
        // A new chart with the properties of this one.
        CourbeControleur ret = new CourbeControleur();
        ret.copy(this);
        return ret;
    }

    @Override
    public void writeExternalXML(IndentWriter out) throws IOException {
        // An empty element: the whole chart is in its attributes.
        out.write("<chart");
        writeAttributXML(out);
        out.write("/>");
    }
}
