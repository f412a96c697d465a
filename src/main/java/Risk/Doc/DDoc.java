/*
 * Defines the bow-tie document. A static block registers the barrier-law type factory, and
 * definePattern builds a graph manager, a data manager of the barrier-law type with its own edit
 * command, and a mediator joining them. initDoc then sets up the first page and the node option
 * defaults before the generic initialization. Saving wraps the content in a DAPPL root with a DTD
 * version element, and loading goes through the Risk create and connect handlers. The palette
 * offers the three barrier-mode tools and the link tool, each with a localized name.
 */
package Risk.Doc;

import Cvt.Cmd.CmdEditBasicProp;
import Cvt.Document;
import Cvt.DocumentAction;
import Cvt.Graphic.GraphManager;
import Cvt.Import.XMLDocumentHandler;
import Cvt.Logical.DataManager;
import Cvt.Logical.LogTypeDefineFactory;
import Cvt.Option.OptionsTools;

import Dtd.DTDVersions;

import ETree.Cmd.CmdEditBarrierLaw;
import ETree.Doc.ELogBarrierLaw;

import QuabeVan.Utils.QuabeVanUtils.GRIFModule;

import Risk.Import.DXMLDocConnectHandler;
import Risk.Import.DXMLDocCreateHandler;
import Risk.Res.ResRisk;

import Util.IO.IndentWriter;

import java.awt.Color;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.xml.sax.SAXException;

/**
 * The bow-tie document: barrier nodes carrying their barrier laws, and the links between them
 * (types of DLogDefineFactory, manager type 12).
 */
public class DDoc extends Document {
    static {
        // Guarded so a factory is created only when none is registered yet for this manager type;
        // the new instance itself is not kept.
        if (LogTypeDefineFactory.getDefineFactory(ELogBarrierLaw.DM_TYPE) == null) {
            new DLogDefineFactory();
        }
    }

    /**
     * defines documents elements (logicals, graphical objects, manager)
     */
    protected void definePattern() {
        _graphicManager = new GraphManager(this);
        // Anonymous DataManager whose only change is the choice of edit command: CmdEditBarrierLaw
        // for barrier laws, null for any other logical class.
        _logicalManager = new DataManager(this, ELogBarrierLaw.DM_TYPE) {
            @Override
            public Class<? extends CmdEditBasicProp> getCmdEditLog(Class<?> logClass) {
                return logClass == ELogBarrierLaw.class ? CmdEditBarrierLaw.class : null;
            }
        };
        // Built last because it takes both managers.
        _mediator = new DMediator(this, _graphicManager, _logicalManager);
    }

    /**
     * Makes a new bow-tie: its managers, its first page, the options of its barrier nodes.
     */
    @Override
    public void initDoc() {
        // definePattern must run first, because every following line uses the managers it creates.
        definePattern();
        _graphicManager.initGraphicPattern();
        // Gives the first page the same manager type as the data manager.
        _graphicManager.getCurrentPage().setMngType(ELogBarrierLaw.DM_TYPE);
        // Registers the graphic manager as a listener on the data manager, so the pages are
        // notified of logical changes.
        _logicalManager.addLogicalListener(_graphicManager);
        OptionsTools opts = getDocOptions();
        // Defaults for barrier nodes, stored under the barrier tool's option key before
        // super.initDoc runs: a size of 24 by 60 and one colour for each of Type1 and Type2.
        opts.setProperty(DToolBarrier.OPTION_KEY, "NodeWidth", 24L);
        opts.setProperty(DToolBarrier.OPTION_KEY, "NodeHeight", 60L);
        opts.setProperty(DToolBarrier.OPTION_KEY, "Type1.Col", new Color(80, 140, 220));
        opts.setProperty(DToolBarrier.OPTION_KEY, "Type2.Col", Color.WHITE);
        super.initDoc();
    }

    @Override
    protected DocumentAction createDocAction() {
        return new DDocAction(this);
    }

    @Override
    public String getBaseNameDoc() {
        return GRIFModule.RISK.getID();
    }

    @Override
    public String getExtNameDoc() {
        return "dapply";
    }

    @Override
    public String getDtdLocation() {
        return "/Dtd/DDoc.dtd";
    }

    @Override
    protected void writeHeaderXML(IndentWriter out) throws IOException {
        out.write("<?xml version=\"1.0\" encoding=\"iso-8859-15\"?>\n");
        // The DOCTYPE names the DAPPL root and this document's DTD path as a file: system id.
        out.write("<!DOCTYPE " + DTDVersions.DAPPL + " SYSTEM \"file:" + getDtdLocation() + "\">\n");
        out.write("<" + DTDVersions.DAPPL + ">\n");
        // Indents the content one level; writeFooterXML removes that level before closing the
        // root.
        out.addIndent(1);
        // Records both the base DTD version and the DAPPL DTD version so a reader can tell which
        // schema each part follows.
        out.write("<" + DTD_VERSION_XML + " " + DTDVersions.BASE + "=\"" + DTDVersions.BASE_DTD_VERSION + "\" " + DTDVersions.DAPPL + "=\""
                + DTDVersions.DAPPL_DTD_VERSION + "\"/>\n");
    }

    @Override
    protected void writeFooterXML(IndentWriter out) throws IOException {
        out.addIndent(-1);
        out.write("</" + DTDVersions.DAPPL + ">");
    }

    @Override
    public XMLDocumentHandler createXMLDocCreateHandler(String tag, String grifVersion, String baseDtdVersion, int id) throws SAXException {
        // The base DTD version and id are not passed on; only the tag and the GRIF version reach
        // the handler.
        return new DXMLDocCreateHandler(this, tag, grifVersion);
    }

    @Override
    public XMLDocumentHandler createXMLDocConnectHandler(XMLDocumentHandler docCreateHandler, String tag, String grifVersion, String baseDtdVersion, int id)
            throws SAXException {
        return new DXMLDocConnectHandler(docCreateHandler, tag, grifVersion);
    }

    //------------------------------------------------------------ palette
    public static void getAvalaibleElements(Collection<Class> lst) {
        // Base document elements first, then the three barrier-mode tools and the link tool,
        // appended to lst in that order.
        Document.getAvalaibleElements(lst);
        lst.add(DToolBarrierModes.Barrier.class);
        lst.add(DToolBarrierModes.ConditionalModifier.class);
        lst.add(DToolBarrierModes.EnablingEvent.class);
        lst.add(DToolLink.class);
    }

    public static void getDefaultElements(Collection<Class> lst) {
        // The default palette is the full list of available elements.
        getAvalaibleElements(lst);
    }

    /**
     * Gives a localized label for each of the four Risk tools; any other class falls back to the
     * base document's name.
     */
    public static String getElementFilterName(Class c) {
        if (c == DToolBarrierModes.Barrier.class)
            return ResRisk.getString("PALETTE_BARRIER");
        if (c == DToolBarrierModes.ConditionalModifier.class)
            return ResRisk.getString("PALETTE_CONDITIONAL_MODIFIER");
        if (c == DToolBarrierModes.EnablingEvent.class)
            return ResRisk.getString("PALETTE_ENABLING_EVENT");
        if (c == DToolLink.class)
            return ResRisk.getString("PALETTE_LINK");
        return Document.getElementFilterName(c);
    }

    @Override
    public List<Class> getAvalaibleElements() {
        // Each call fills a fresh list, so a caller can change the result without affecting later
        // calls.
        List<Class> ret = new ArrayList<>();
        getAvalaibleElements(ret);
        return ret;
    }

    @Override
    public List<Class> getDefaultElements() {
        List<Class> ret = new ArrayList<>();
        getDefaultElements(ret);
        return ret;
    }

    @Override
    public String getElementName(Class c) {
        return getElementFilterName(c);
    }
}
