/*
 * Sets up the Petro document. The constructor builds the logical manager for DM_TYPE, the graphic
 * manager and the OMediator that joins them, and initDoc registers the listeners on the logical
 * manager. Both reading passes go through OXMLDocumentHandler, and writing wraps the base content
 * in a header and footer that name the OAPPL DTD. Saving first rewrites relative model file paths
 * for the new folder. The palette lists the Petro tools under their resource names, ODocAction
 * supplies the Data menu, and check gathers the faults of each logical for that action. The inner
 * listener keeps each connector's list of links in step with the links added and removed.
 */
package Petro.Doc;

import Cvt.Document;
import Cvt.DocumentAction;
import Cvt.Graphic.GraphManager;
import Cvt.Import.XMLDocumentHandler;
import Cvt.Logical.DataManager;
import Cvt.Logical.Event.LogEvent;
import Cvt.Logical.Event.LogListener;
import Cvt.Logical.LogLink;
import Cvt.Logical.LogTypeDefineFactory;
import Cvt.Logical.Logical;

import Dtd.DTDVersions;

import Flex.Doc.UToolConnectGeneric;

import Petro.Doc.Blocs.OLogBlocGeneric;
import Petro.Doc.Blocs.OToolBlocGeneric;
import Petro.Doc.Blocs.OToolBlocProcessProfiled;
import Petro.Doc.Blocs.OToolBlocRessourceGeneric;
import Petro.Export.OExportPetri12DocumentData;
import Petro.Res.ResPetro;

import QuabeVan.Utils.QuabeVanUtils.GRIFModule;

import Util.Appl.Option.OptionsToolsInterface;
import Util.IO.IndentWriter;
import Util.Logging.GRIFMessages;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.xml.sax.SAXException;

/**
 * The document of the process availability program: its flows, and the blocs and connectors drawn
 * on its pages (types of OLogDefineFactory, manager type DM_TYPE).
 */
public class PetroDoc extends Document {
    /**
     * The manager type shared by the data manager, the pages, the type factory and the flows.
     */
    public static final int DM_TYPE = 7;

    /** the model files the components name, read once */
    private OExportPetri12DocumentData _exportData;

    static {
        // This runs once, when the class loads; a factory is built only if none is found yet for
        // DM_TYPE.
        if (LogTypeDefineFactory.getDefineFactory(DM_TYPE) == null) {
            new OLogDefineFactory();
        }
    }

    public PetroDoc() {
        _logicalManager = new DataManager(this, DM_TYPE);
        _graphicManager = new GraphManager(this);
        // The mediator takes both managers, so they must be created before it.
        _mediator = new OMediator(this, _graphicManager, _logicalManager);
    }

    @Override
    public void initDoc() {
        // The first page gets the Petro manager type, as OXMLDocumentHandler gives each page it
        // reads.
        _graphicManager.initGraphicPattern();
        _graphicManager.getCurrentPage().setMngType(DM_TYPE);
        // The graphic manager hears the logical changes, and OLinkListener passes link additions
        // and removals on to the connectors.
        _logicalManager.addLogicalListener(_graphicManager);
        _logicalManager.addLogicalListener(new OLinkListener());
        super.initDoc();
    }

    /**
     * @return the model files the components name, each read once
     */
    public OExportPetri12DocumentData getExportData() {
        // Created on first use and kept, so a model file read once through it is reused by later
        // exports.
        if (_exportData == null) {
            _exportData = new OExportPetri12DocumentData();
        }
        return _exportData;
    }

    /**
     * Saved into a folder (Save as), the model paths relative to the folder the document leaves are
     * rewritten from the new one.
     */
    @Override
    public void doSave(File file, boolean asCopy, boolean withMessages) {
        // Relative model paths are re-expressed from the folder the document is saved into.
        File folder = file.getAbsoluteFile().getParentFile();
        Iterator<? extends Logical> it = _logicalManager.iterator(_logicalManager.getTypesLogical());
        // A copy keeps its paths: when asCopy is true the loop ends before its first step.
        while (!asCopy && it.hasNext()) {
            Logical log = it.next();
            Object path = log.getProperty(OLogBlocGeneric.PROP_PETRI_FILE);
            // A missing, empty or absolute path needs no rewrite.
            if (path == null || path.toString().isEmpty() || new File(path.toString()).isAbsolute())
                continue;
            // getFile resolves the path from the folder it currently uses, and getPathRelative
            // re-expresses it from the new folder; for example, models/a.jpp saved into that
            // models subfolder becomes a.jpp.
            String moved = OExportPetri12DocumentData.getPathRelative(folder, OExportPetri12DocumentData.getFile(path.toString()));
            if (!moved.equals(path.toString())) {
                // The change is announced before it is made, in step with the modified event that
                // follows.
                _logicalManager.fireWillBeModified(log, OLogBlocGeneric.PROP_PETRI_FILE);
                log.setProperty(OLogBlocGeneric.PROP_PETRI_FILE, moved);
                // the tables showing the path are told
                _logicalManager.fireModified(log, OLogBlocGeneric.PROP_PETRI_FILE);
            }
        }
        // The base save runs last, so the written file holds the rewritten paths.
        super.doSave(file, asCopy, withMessages);
    }

    @Override
    public XMLDocumentHandler createXMLDocCreateHandler(String tag, String grifVersion, String baseDtdVersion, int id) throws SAXException {
        return new OXMLDocumentHandler(this, tag, grifVersion);
    }

    @Override
    public XMLDocumentHandler createXMLDocConnectHandler(XMLDocumentHandler docCreateHandler, String tag, String grifVersion, String baseDtdVersion, int id)
            throws SAXException {
        // The connect pass gets the create handler, so the second reading builds on the first.
        return new OXMLDocumentHandler(docCreateHandler, tag, grifVersion);
    }

    /** The tools of the palette: the generic blocs, resources and connectors, the profiled process blocs, and the links. */
    @Override
    public List<Class> getAvalaibleElements() {
        List<Class> ret = new ArrayList<>();
        // The base elements come first, followed by the Petro tools in palette order.
        Document.getAvalaibleElements(ret);
        ret.add(OToolBlocGeneric.class);
        ret.add(OToolBlocRessourceGeneric.class);
        ret.add(UToolConnectGeneric.class);
        ret.add(OToolBlocProcessProfiled.class);
        ret.add(OToolLink.class);
        return ret;
    }

    @Override
    public List<Class> getDefaultElements() {
        // Every available tool is also a default tool.
        return getAvalaibleElements();
    }

    @Override
    public String getElementName(Class c) {
        if (c == OToolBlocGeneric.class)
            return ResPetro.getString("PALETTE_BLOC_GENERIC");
        if (c == OToolBlocRessourceGeneric.class)
            return ResPetro.getString("PALETTE_RESOURCE_GENERIC");
        if (c == UToolConnectGeneric.class)
            return ResPetro.getString("PALETTE_CONNECT_GENERIC");
        if (c == OToolBlocProcessProfiled.class)
            return ResPetro.getString("PALETTE_BLOC_PROFILED");
        if (c == OToolLink.class)
            return ResPetro.getString("PALETTE_LINK");
        // Any other class falls back to the base name.
        return super.getElementName(c);
    }

    @Override
    protected DocumentAction createDocAction() {
        return new ODocAction(this);
    }

    @Override
    public String getBaseNameDoc() {
        return "Petro";
    }

    @Override
    public String getExtNameDoc() {
        // The first extension of the Petro module, with its first character dropped.
        return GRIFModule.PETRO.getExtensions()[0].substring(1);
    }

    @Override
    public String getDtdLocation() {
        // The same path is written into the DOCTYPE of the header.
        return "/Dtd/ODoc.dtd";
    }

    /**
     * Checks the document: each logical's own checks.
     *
     * @return the messages of the faults found
     */
    public GRIFMessages check(OptionsToolsInterface opts) {
        GRIFMessages mess = new GRIFMessages();
        // Every logical of every type adds its own faults to the shared messages; an empty result
        // means no fault was found.
        Iterator<? extends Logical> it = _logicalManager.iterator(_logicalManager.getTypesLogical());
        while (it.hasNext()) {
            it.next().isCorrect(mess, opts);
        }
        return mess;
    }

    @Override
    protected void writeHeaderXML(IndentWriter out) throws IOException {
        // Opens the OAPPL root element, which writeFooterXML closes; the content between is
        // indented one level.
        out.write("<?xml version=\"1.0\" encoding=\"iso-8859-15\"?>\n<!DOCTYPE " + DTDVersions.OAPPL + " SYSTEM \"file:" + getDtdLocation() + "\">\n<"
                + DTDVersions.OAPPL + ">\n");
        out.addIndent(1);
        // Records the base and OAPPL DTD versions the file follows.
        out.write("<" + DTD_VERSION_XML + " " + DTDVersions.BASE + "=\"" + DTDVersions.BASE_DTD_VERSION + "\" " + DTDVersions.OAPPL + "=\""
                + DTDVersions.OAPPL_DTD_VERSION + "\"/>\n");
    }

    @Override
    protected void writeFooterXML(IndentWriter out) throws IOException {
        // Removes the header's indent before closing the root.
        out.addIndent(-1);
        out.write("</" + DTDVersions.OAPPL + ">\n");
    }

    /** Tells the connectors of the links added to the document or removed from it. */
    private static class OLinkListener implements LogListener {
        @Override
        public void added(LogEvent... evts) {
            // Only link events are passed on; linkChanged tells each end that is a connector, and
            // the other ends are ignored.
            for (LogEvent e : evts) {
                if (e.getLogical() instanceof LogLink) {
                    OLogConnect.linkChanged((LogLink) e.getLogical(), true);
                }
            }
        }

        @Override
        public void removed(LogEvent... evts) {
            // A removed link is dropped from the connector ends in the same way.
            for (LogEvent e : evts) {
                if (e.getLogical() instanceof LogLink) {
                    OLogConnect.linkChanged((LogLink) e.getLogical(), false);
                }
            }
        }

        /**
         * The other events need nothing from the connectors.
         */
        @Override
        public void willBeAdded(LogEvent... evts) {
        }

        @Override
        public void willBeRemoved(LogEvent... evts) {
        }

        @Override
        public void willBeModified(LogEvent... evts) {
        }

        @Override
        public void modified(LogEvent... evts) {
        }

        @Override
        public void modified(int type) {
        }

        @Override
        public void structureChange(int type) {
        }
    }
}
