/*
 * SAX handler for the second pass over a Petri net file. It handles "arc", "page" and "graphic"
 * elements itself and passes every other element to the base handler. Arcs and graphics find the
 * logicals made by the first pass through find, which scans the logical manager by type for a
 * matching ID. The first page element clears the document's existing pages, and each page then
 * receives the graphic elements that follow it, so graphics must come after a page element. At the
 * end, the first page becomes the current one.
 */
package Petri.Import;

import Cvt.Graphic.GraphManager;
import Cvt.Graphic.NodeReport;
import Cvt.Graphic.Page;
import Cvt.Graphic.ToolGraph;
import Cvt.Graphic.ToolLink;
import Cvt.Graphic.ToolNode;
import Cvt.Import.XMLDocumentHandler;
import Cvt.Logical.Logical;

import Petri.Doc.PLogLink;
import Petri.Doc.PToolLink;
import Petri.Doc.PToolPlace;
import Petri.Doc.PToolReport;
import Petri.Doc.PToolTrans;

import Util.Bean.CvtLong;

import java.util.Iterator;
import java.util.Map;

import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * Second reading of a Petri net, once its places and transitions exist: connects the expressions,
 * creates the arcs between them, then the pages and their tools.
 */
public class PXMLDocConnectHandler extends XMLDocumentHandler {
    /**
     * The page opened most recently; readGraphic adds every tool to it.
     */
    private Page _page;
    /**
     * Set at the first page element, so the pages already in the document are cleared only once
     * and not at every page.
     */
    private boolean _pagesRead = false;

    public PXMLDocConnectHandler(XMLDocumentHandler createHandler, String tag, String version) throws SAXException {
        super(createHandler, tag, version);
    }

    /**
     * Does a linear scan of the logicals of the given type, comparing IDs as CvtLong. For example,
     * src-type="3" src-id="7" returns the type-3 logical with ID 7. If there is no match, it
     * throws with the parser's locator.
     */
    private Logical find(Map map, String typeKey, String idKey) throws SAXParseException {
        int type = _helper.getIntAttribut(map, typeKey);
        CvtLong id = new CvtLong(_helper.getLongAttribut(map, idKey));
        Iterator<? extends Logical> it = _doc.getLogicalManager().iterator(type);
        while (it.hasNext()) {
            Logical log = it.next();
            if (id.equals(log.getProperty("ID"))) {
                return log;
            }
        }
        throw new SAXParseException("No logical of type " + type + " with the ID " + id, _helper.getLocator());
    }

    @Override
    protected void startEntity(String name, Map attribMap) throws SAXException {
        GraphManager gm = _doc.getGraphicManager();
        if (PLogLink.XML.equals(name)) {
            PLogLink link = new PLogLink();
            link.readExternalXML(attribMap, _helper);
            // When Weight is present, it is read again as a long and stored as a CvtLong, the same
            // type the constructor uses. When it is absent, the weight stays 1.
            if (attribMap.get("Weight") != null) {
                link.setProperty("Weight", new CvtLong(_helper.getLongAttribut(attribMap, "Weight")));
            }
            // Both ends must already exist, which means they were created by the first pass.
            link.setEnds(find(attribMap, "src-type", "src-id"), find(attribMap, "dst-type", "dst-id"));
            _doc.getLogicalManager().add(link);
        } else if ("page".equals(name)) {
            if (!_pagesRead) {
                gm.getPages().clear();
                _pagesRead = true;
            }
            _page = gm.addPage(_helper.getAttribut(attribMap, "name"));
            // 6 is the Petri net manager type, the same one PNetManager uses.
            _page.setMngType(6);
        } else if ("graphic".equals(name)) {
            readGraphic(attribMap);
        } else {
            super.startEntity(name, attribMap);
        }
    }

    private void readGraphic(Map map) throws SAXException {
        Logical log = find(map, "type", "id");
        ToolGraph tg;
        // Only the exact string "true" makes a report. The report observes the tool the mediator
        // has already joined to that logical.
        if ("true".equals(map.get("report"))) {
            PToolReport report = new PToolReport();
            report.setObserved((ToolNode) _doc.getMediator().getGraph(log));
            tg = report;
        } else if (log instanceof PLogLink) {
            ToolLink link = new PToolLink();
            PLogLink l = (PLogLink) log;
            // The arc tool connects the tools already joined to its logical's source and
            // destination.
            link.connect((ToolNode) _doc.getMediator().getGraph(l.getSrc()), (ToolNode) _doc.getMediator().getGraph(l.getDest()));
            tg = link;
        } else {
            // Type 4 gives a transition tool; any other type gives a place tool.
            tg = log.getDataType() == 4 ? new PToolTrans() : new PToolPlace();
        }
        // Reports are not joined, so the logical stays mapped to its main tool.
        if (!(tg instanceof NodeReport)) {
            _doc.getMediator().join(tg, log);
        }
        tg.setParentDoc(_doc);
        tg.setCoord(_helper.getLongAttribut(map, "x"), _helper.getLongAttribut(map, "y"));
        if (tg instanceof ToolNode && ((ToolNode) tg).getDescRect() != null) {
            ((ToolNode) tg).getDescRect().readExternalXML(map, _helper);
        }
        _page.add(tg);
    }

    @Override
    protected void endEntity(String name, Map attribMap) throws SAXException {
        // These three elements are handled fully at their start, so the base handler never sees
        // their end.
        if (!PLogLink.XML.equals(name) && !"page".equals(name) && !"graphic".equals(name)) {
            super.endEntity(name, attribMap);
        }
    }

    @Override
    public void endDocument() throws SAXException {
        super.endDocument();
        GraphManager gm = _doc.getGraphicManager();
        // A file without pages leaves the current page unchanged.
        if (!gm.getPages().isEmpty()) {
            gm.setCurrentPage(gm.getPages().get(0));
        }
    }
}
