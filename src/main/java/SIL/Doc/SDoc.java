/*
 * Defines the SIL document on manager type 2. The constructor installs a data manager that maps
 * type codes to logical classes and gives attribute holders to types that need them, then the
 * graphic manager, then calls initDoc. Writing wraps the content in an SAPPL root element, and
 * reading uses one handler class for both passes. That handler parses laws in the create pass, and
 * links failure modes and attribute values to their logicals in the connect pass. check walks
 * every defined type, running its checkers and each logical's own check.
 */
package SIL.Doc;

import Cvt.Att.Attribut;
import Cvt.Check.DefaultLogChecker;
import Cvt.Document;
import Cvt.DocumentAction;
import Cvt.Evaluator.EvaluateHelper;
import Cvt.Graphic.GraphManager;
import Cvt.Import.XMLDocumentHandler;
import Cvt.Law.LawException;
import Cvt.Law.LawManager;
import Cvt.Logical.AssocValue;
import Cvt.Logical.AssocValues;
import Cvt.Logical.DataManager;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.LogTypeDefine;
import Cvt.Logical.LogTypeDefineFactory;
import Cvt.Logical.Logical;
import Cvt.Util.Xml.LogXMLUtils;

import Dtd.DTDVersions;

import QuabeVan.Utils.QuabeVanUtils.GRIFModule;

import Util.Appl.Option.OptionsToolsInterface;
import Util.IO.IndentWriter;
import Util.Logging.GRIFMessages;

import java.io.IOException;
import java.util.Map;

import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * The document of the SIL program: its parameters, failure modes, components, SIFs and systems,
 * whose types SLogDefineFactory defines under the manager type 2.
 */
public class SDoc extends Document {
    public static final int DM_TYPE = 2;
    /** the class of the logicals of each SIL type; parts, channels and groups have none */
    private static final Map<Integer, Class<? extends Logical>> CLASSES = Map.of(101, SLogParam.class, Attribut.DATA_TYPE, Attribut.class, 53,
            SLogFailureMode.class, 500, SLogComponent.class, 501, SLogSIF.class, 505, SLogSys.class);

    public SDoc() {
        // An anonymous data manager supplies the class table and the attribute setup below.
        _logicalManager = new DataManager(this, DM_TYPE) {
            @Override
            public Class<?> getClassLog(int type) {
                // Types missing from the map, such as parts, channels and groups, give null.
                return CLASSES.get(type);
            }

            /** A logical of a type with attributes gets its attribute values, none at first. */
            @Override
            public void add(Logical log) {
                // Runs before the base add, so the stored logical already has its map; a map
                // already present is kept.
                if (LogTypeDefineFactory.getDefine(DM_TYPE, log.getDataType()).isWithAttribut() && log.getProperty("Atts") == null) {
                    log.setProperty("Atts", new AssocValues());
                }
                super.add(log);
            }
        };
        _graphicManager = new GraphManager(this);
        // Called last, once both managers are set.
        initDoc();
    }

    @Override
    protected DocumentAction createDocAction() {
        return new SDocAction(this);
    }

    @Override
    public String getBaseNameDoc() {
        return "SIL";
    }

    @Override
    public String getExtNameDoc() {
        // Drops the leading character of the first SIL extension, e.g. ".xyz" gives "xyz".
        return GRIFModule.SIL.getExtensions()[0].substring(1);
    }

    @Override
    public String getDtdLocation() {
        return "/Dtd/SDoc.dtd";
    }

    /**
     * Checks the document: the checkers of each type, then each logical's own checks.
     *
     * @return the messages of the faults found
     */
    public GRIFMessages check(OptionsToolsInterface opts) {
        // All faults collect into one message list; an empty list means none were found.
        GRIFMessages mess = new GRIFMessages();
        EvaluateHelper helper = _logicalManager.getEvaluateHelper();
        // Types are visited in definition order, and for each logical every checker of its
        // definition runs before the logical's own isCorrect.
        for (LogTypeDefine define : _logicalManager.getLogTypeDefines()) {
            for (Logical log : _logicalManager.collect(define.getDataType())) {
                for (DefaultLogChecker checker : define.getCheckers()) {
                    checker.check(log, helper, mess);
                }
                log.isCorrect(mess, opts);
            }
        }
        return mess;
    }

    @Override
    protected void writeHeaderXML(IndentWriter out) throws IOException {
        // Opens the SAPPL root element; writeFooterXML closes it, and the indent added here is
        // removed there, so the two must stay paired.
        out.write("<?xml version=\"1.0\" encoding=\"iso-8859-15\"?>\n<!DOCTYPE " + DTDVersions.SAPPL + " SYSTEM \"file:" + getDtdLocation() + "\">\n<"
                + DTDVersions.SAPPL + ">\n");
        out.addIndent(1);
        // Records both the base and the SIL DTD versions in one version element.
        out.write("<" + DTD_VERSION_XML + " " + DTDVersions.BASE + "=\"" + DTDVersions.BASE_DTD_VERSION + "\" " + DTDVersions.SAPPL + "=\""
                + DTDVersions.SILAPPL_DTD_VERSION + "\"/>\n");
    }

    @Override
    protected void writeFooterXML(IndentWriter out) throws IOException {
        out.addIndent(-1);
        out.write("</" + DTDVersions.SAPPL + ">\n");
    }

    @Override
    public XMLDocumentHandler createXMLDocCreateHandler(String tag, String grifVersion, String baseDtdVersion, int id) throws SAXException {
        return new SXMLDocumentHandler(this, tag, grifVersion);
    }

    @Override
    public XMLDocumentHandler createXMLDocConnectHandler(XMLDocumentHandler docCreateHandler, String tag, String grifVersion, String baseDtdVersion, int id)
            throws SAXException {
        // The same handler class serves the second pass, built from the first so it can reach what
        // that pass created; isCreateHandler tells the two apart.
        return new SXMLDocumentHandler(docCreateHandler, tag, grifVersion);
    }

    /**
     * Reads also the kinds of the components, the laws (LogXMLUtils.writeLawProperty) and, in
     * the second reading, the failure modes of the components and the values of the attributes.
     */
    private static class SXMLDocumentHandler extends XMLDocumentHandler {
        SXMLDocumentHandler(Document doc, String tag, String grifVersion) {
            super(doc, tag, grifVersion);
        }

        SXMLDocumentHandler(XMLDocumentHandler createHandler, String tag, String grifVersion) {
            super(createHandler, tag, grifVersion);
        }

        @Override
        protected Class<?> getClassLog(LogTypeDefine define, Map attribMap) throws SAXParseException {
            // Only components take their class from the Kind attribute, e.g. "sensor" gives
            // SLogComponentSensor.
            if (define.getDataType() != 500) {
                return super.getClassLog(define, attribMap);
            }
            Class<?> cls = SLogComponent.KINDS.get(_helper.getAttribut(attribMap, SLogComponent.PROP_KIND));
            // A missing or unknown kind stops the read with the parser's location.
            if (cls == null) {
                throw new SAXParseException("Unknown component kind " + attribMap.get(SLogComponent.PROP_KIND), _helper.getLocator());
            }
            return cls;
        }

        @Override
        protected void startEntity(String name, Map attribMap) throws SAXException {
            // The base handles the element first, so getCurrentLogical reflects it.
            super.startEntity(name, attribMap);
            Logical log = getCurrentLogical();
            // Laws are parsed only in the create pass, with the Aralia law manager, and stored
            // under the element's key attribute.
            if (LogXMLUtils.LAW_XML.equals(name) && isCreateHandler() && log != null) {
                try {
                    log.setProperty(_helper.getAttribut(attribMap, "key"), LawManager.getManager("Aralia").parseLaw(_helper.getAttribut(attribMap, "value")));
                } catch (LawException e) {
                    // The law error keeps its message and cause in the parse exception.
                    throw new SAXParseException(e.getMessage(), _helper.getLocator(), e);
                }
            } else if (SLogComponent.FM_REF_XML.equals(name) && !isCreateHandler() && log instanceof SLogComponent) {
                ((SLogComponent) log).getLogicals().add(findLogical(_doc.getLogicalManager(), 53, _helper.getLongAttribut(attribMap, "id")));
            } else if (LogXMLUtils.ATT_VALUE_XML.equals(name) && !isCreateHandler() && log != null) {
                // In the connect pass, the attribute is found by the ID in "att", and its value
                // text goes into the Atts map that add created.
                Attribut att = (Attribut) findLogical(_doc.getLogicalManager(), Attribut.DATA_TYPE, _helper.getLongAttribut(attribMap, "att"));
                ((AssocValues) log.getProperty("Atts")).put(att, new AssocValue(new FormatLogicals(_helper.getAttribut(attribMap, "value"))));
            }
        }
    }
}
