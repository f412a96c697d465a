package Cvt.Logical;

import Cvt.File.LogFile;
import Cvt.File.Wrapper.WrapperImg;
import Cvt.Import.XMLHelperReader;
import Cvt.Logical.FormatLogicals.FormatLogicals;

import Util.Bean.CvtBool;
import Util.Bean.CvtLong;
import Util.IO.IndentWriter;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import org.xml.sax.SAXParseException;

/**
 * The title block of a page (data type 10): its description, whether it shows its box
 * ("DisplayBox"), its logo ("Logo", an expression naming an attached file), kept as the page's
 * cached picture once "IsCached" is set, drawn "Proportional" or stretched.
 */
public class LogPage extends Logical {
    public static final int DATA_TYPE = 10;

    private final CachedData _cachedData = new CachedData();

    /** The picture of the logo. */
    public class CachedData {
        private final WrapperImg _wrapper = new WrapperImg();

        public WrapperImg getWrapper() {
            return _wrapper;
        }

        /**
         * @return the file of the logo, null when the page has none
         */
        public LogFile getLogo() {
            // Read at each call, so a change of the "Logo" property shows at once.
            FormatLogicals fl = getFLProperty("Logo");
            List<Logical> logs = fl == null ? null : fl.getLogicals();
            // Only the first logical of the expression is used as the logo, and it must be a
            // LogFile or the cast fails.
            return logs == null || logs.isEmpty() ? null : (LogFile) logs.get(0);
        }
    }

    public LogPage() {
        // These defaults are the ones readExternalXML puts back for a missing attribute, so a page
        // read without them matches a new page.
        setProperty("ID", new CvtLong(-1L));
        setProperty("Name", "");
        setProperty("Desc", "");
        setProperty("DisplayBox", new CvtBool(true));
        setProperty("Proportional", new CvtBool(false));
        setProperty("IsCached", new CvtBool(false));
    }

    public boolean isWithCachedData() {
        return getBoolProperty("IsCached");
    }

    public CachedData getCachedData() {
        return _cachedData;
    }

    @Override
    public int getDataType() {
        return DATA_TYPE;
    }

    @Override
    public String getBaseName() {
        return "Page";
    }

    @Override
    public Logical clone() {
        LogPage ret = new LogPage();
        ret.copy(this);
        return ret;
    }

    @Override
    public void writeExternalXML(IndentWriter out) throws IOException {
        // The element is "footer", not the base name "Page".
        out.write("<footer");
        writeAttributXML(out);
        // The flags go on the opening tag after the usual attributes. The logo is written as a
        // child element, so it must come after the ">".
        for (String key : new String[] { "DisplayBox", "Proportional", "IsCached" }) {
            writePropertyXML(out, key);
        }
        out.write(">\n");
        writeFLRessource(out, "Logo");
        out.write("</footer>");
    }

    @Override
    public void readExternalXML(Map map, XMLHelperReader helper) throws SAXParseException {
        super.readExternalXML(map, helper);
        readBoolPropertyXML(map, helper, "DisplayBox", true);
        readBoolPropertyXML(map, helper, "Proportional", false);
        readBoolPropertyXML(map, helper, "IsCached", false);
    }
}
