package Bool.Doc;

import Computation.Case.CaseAnalysis;

import Cvt.Document;
import Cvt.DocumentAction;
import Cvt.Import.XMLDocumentHandler;
import Cvt.Logical.DataManager;
import Cvt.Logical.LogTypeDefineFactory;
import Cvt.Option.StringListOption;

import Dtd.DTDVersions;

import QuabeVan.Utils.QuabeVanUtils.GRIFModule;

import Util.IO.IndentWriter;
import Util.Logging.Loggeur;
import Util.Swing.CvtOptionPane;
import Util.Xml.XMLEscape;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.xml.sax.SAXException;

/**
 * The document of the Boolean program (.bapply): failure modes, consequences, risk matrices and
 * safety requirements (types of BLogDefineFactory, manager type 1), with the options of its
 * computations, saved with it: "Aralia"/"Times" and "TimesUnit" (the times computed), "Law.List"
 * (the laws computed, all when empty), "Bool"/"RiskCompMax" (a consequence is put in its matrix at
 * its highest value, else at its mean). Its result bank is kept beside it (getCasesDirectory).
 */
public class BDoc extends Document {
    /**
     * The type for both the DataManager and the define factory lookup.
     */
    public static final int DM_TYPE = 1;
    /** the element of an option: &lt;option section="..." key="..." value="..."/&gt; */
    public static final String OPTION_XML = "option";
    /**
     * Written in this order. On reading, RiskCompMax and Law.List are converted; the other values
     * stay strings.
     */
    private static final String[][] OPTIONS = { { "Aralia", "Times" }, { "Aralia", "TimesUnit" }, { "Aralia", "Law.List" }, { "Bool", "RiskCompMax" } };

    static {
        // The new factory is not kept, so its construction is what makes it found for DM_TYPE; it
        // is created only once.
        if (LogTypeDefineFactory.getDefineFactory(DM_TYPE) == null) {
            new BLogDefineFactory();
        }
    }

    public BDoc() {
        // Set before initDoc runs.
        _logicalManager = new DataManager(this, DM_TYPE);
        initDoc();
    }

    @Override
    public void initDoc() {
        super.initDoc();
        // Defaults: "" times (read as DEFAULT_TIMES), hours, an empty law list, and RiskCompMax
        // false (the mean).
        getDocOptions().setProperty("Aralia", "Times", "");
        getDocOptions().setProperty("Aralia", "TimesUnit", "h");
        getDocOptions().setProperty("Aralia", "Law.List", new StringListOption());
        getDocOptions().setProperty("Bool", "RiskCompMax", false);
    }

    @Override
    public String getBaseNameDoc() {
        return "Bool";
    }

    @Override
    public String getExtNameDoc() {
        // The module's first extension without its leading character, for example ".bapply" gives
        // "bapply".
        return GRIFModule.BOOL.getExtensions()[0].substring(1);
    }

    @Override
    public String getDtdLocation() {
        return "/Dtd/BDoc.dtd";
    }

    /**
     * @return the folder of the result bank of the document saved in file: its name and ".cases"
     */
    public static File getCasesDirectory(File file) {
        // For example, "model.bapply" gives "model.bapply.cases".
        return new File(file.getPath() + ".cases");
    }

    /**
     * Saves also the files of the cases, in the folder beside the document, which the bank keeps.
     */
    @Override
    public void doSave(File file, boolean asCopy, boolean withMessages) {
        super.doSave(file, asCopy, withMessages);
        // A copy, such as a batch case's computed document, does not write a cases folder beside
        // it.
        if (!asCopy) {
            try {
                getResultBank().copyTo(getCasesDirectory(file));
            } catch (IOException e) {
                // The document itself is already saved. A bank failure is logged, and shown only
                // when messages are asked for.
                Loggeur.log(e);
                if (withMessages) {
                    CvtOptionPane.showErrorDialog(_appl == null ? null : _appl.getFrame(), e.getMessage());
                }
            }
        }
    }

    /**
     * Takes also the folder of the cases beside the document, when there is one: the default case
     * reads its results there when they are shown (LoadCasesBoxWaiting).
     */
    @Override
    public void doOpen(File file) throws Exception {
        super.doOpen(file);
        File dir = getCasesDirectory(file);
        // With no folder, the bank is left as it is.
        if (dir.isDirectory()) {
            getResultBank().setDirectory(dir);
            CaseAnalysis ca = BDocAction.getDefaultCase(this);
            // Loaded is true when there is no non-empty Result to read. Otherwise the results are
            // read when shown.
            ca.setLoaded(!ca.existAndNotEmpty("Result"));
        }
    }

    @Override
    protected DocumentAction createDocAction() {
        return new BDocAction(this);
    }

    @Override
    protected void writeHeaderXML(IndentWriter out) throws IOException {
        // Opens the root element that writeFooterXML closes. The indent raised here is lowered
        // there.
        out.write("<?xml version=\"1.0\" encoding=\"iso-8859-15\"?>\n<!DOCTYPE " + DTDVersions.BAPPL + " SYSTEM \"file:" + getDtdLocation() + "\">\n<"
                + DTDVersions.BAPPL + ">\n");
        out.addIndent(1);
        out.write("<" + DTD_VERSION_XML + " " + DTDVersions.BASE + "=\"" + DTDVersions.BASE_DTD_VERSION + "\" " + DTDVersions.BAPPL + "=\""
                + DTDVersions.BAPPL_DTD_VERSION + "\"/>\n");
    }

    @Override
    protected void writeContentXML(IndentWriter out) throws IOException {
        // The options come after the base content, inside the root element.
        super.writeContentXML(out);
        for (String[] opt : OPTIONS) {
            Object value = getDocOptions().getProperty(opt[0], opt[1]);
            // A null option is not written, so reading the file leaves initDoc's default.
            if (value != null) {
                // Law.List is written through its toString and read back split on ','; the two
                // must agree. Values are escaped for the attribute.
                out.write("<" + OPTION_XML + " section=\"" + opt[0] + "\" key=\"" + opt[1] + "\" value=\"" + XMLEscape.toXML(value.toString()) + "\"/>\n");
            }
        }
    }

    @Override
    protected void writeFooterXML(IndentWriter out) throws IOException {
        out.addIndent(-1);
        out.write("</" + DTDVersions.BAPPL + ">\n");
    }

    @Override
    public XMLDocumentHandler createXMLDocCreateHandler(String tag, String grifVersion, String baseDtdVersion, int id) throws SAXException {
        return new BXMLDocumentHandler(this, tag, grifVersion);
    }

    @Override
    public XMLDocumentHandler createXMLDocConnectHandler(XMLDocumentHandler docCreateHandler, String tag, String grifVersion, String baseDtdVersion, int id)
            throws SAXException {
        return new BXMLDocumentHandler(docCreateHandler, tag, grifVersion);
    }

    /**
     * Reads also the options of the document.
     */
    private static class BXMLDocumentHandler extends XMLDocumentHandler {
        BXMLDocumentHandler(Document doc, String tag, String grifVersion) {
            super(doc, tag, grifVersion);
        }

        BXMLDocumentHandler(XMLDocumentHandler createHandler, String tag, String grifVersion) {
            super(createHandler, tag, grifVersion);
        }

        @Override
        protected void startEntity(String name, Map attribMap) throws SAXException {
            super.startEntity(name, attribMap);
            // Options are read only in the create pass.
            if (!isCreateHandler()) {
                return;
            }
            if (OPTION_XML.equals(name)) {
                String section = _helper.getAttribut(attribMap, "section");
                String key = _helper.getAttribut(attribMap, "key");
                String value = _helper.getAttribut(attribMap, "value");
                Object option = value;
                // Conversion goes by key alone, whatever the section. Other keys, such as Times
                // and TimesUnit, stay strings.
                if ("RiskCompMax".equals(key)) {
                    option = Boolean.valueOf(value);
                } else if ("Law.List".equals(key)) {
                    // An empty value gives an empty list; "".split(",") would give one empty name.
                    option = new StringListOption(value.isEmpty() ? List.of() : Arrays.asList(value.split(",")));
                }
                // Any section and key found in the file is set, not only those listed in OPTIONS.
                _doc.getDocOptions().setProperty(section, key, option);
            }
        }
    }
}
