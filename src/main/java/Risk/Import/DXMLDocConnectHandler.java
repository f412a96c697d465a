/*
 * Runs as the connect pass of a bow-tie read, after the create handler. startEntity routes each
 * element through four cases: a page element opens a page, any element inside an open page is
 * placed as a graphic, a dlink outside pages becomes a new DLogLink logical, and the rest go to
 * the base handler. The _page field carries the routing state from a page's start to its end.
 * endEntity mirrors that routing, and endDocument selects the first page read.
 */
package Risk.Import;

import Cvt.Graphic.GraphManager;
import Cvt.Graphic.Page;
import Cvt.Graphic.ToolGraph;
import Cvt.Graphic.ToolNode;
import Cvt.Graphic.ToolPage;
import Cvt.Import.XMLDocumentHandler;
import Cvt.Logical.LogPage;
import Cvt.Logical.Logical;

import ETree.Doc.ELogBarrierLaw;

import Risk.Doc.DLogBarrierNode;
import Risk.Doc.DLogLink;
import Risk.Doc.DToolBarrier;
import Risk.Doc.DToolLink;

import java.util.Map;

import org.xml.sax.SAXException;

/**
 * Second reading of a bow-tie, once its nodes and laws exist: connects the expressions (the
 * nodes' laws, the laws' references), creates the links, then the pages and their barriers and
 * links.
 */
public class DXMLDocConnectHandler extends XMLDocumentHandler {
    /**
     * The page being read, null outside page elements; while it is set, every element is taken as
     * a graphic of it.
     */
    private Page _page;
    /**
     * Guards the one-time clearing of the graphic manager's pages.
     */
    private boolean _pagesRead = false;

    public DXMLDocConnectHandler(XMLDocumentHandler createHandler, String tag, String version) throws SAXException {
        super(createHandler, tag, version);
    }

    /**
     * Resolves a logical from the integer type and long ID held in the two named attributes of the
     * element.
     */
    private Logical find(Map map, String typeKey, String idKey) throws SAXException {
        return findLogical(_doc.getLogicalManager(), _helper.getIntAttribut(map, typeKey), _helper.getLongAttribut(map, idKey));
    }

    @Override
    protected void startEntity(String name, Map attribMap) throws SAXException {
        GraphManager gm = _doc.getGraphicManager();
        if ("page".equals(name)) {
            // Only the first page element clears the existing pages; later ones add to those just
            // read.
            if (!_pagesRead) {
                gm.getPages().clear();
                _pagesRead = true;
            }
            _page = gm.addPage(_helper.getAttribut(attribMap, "name"));
            _page.setMngType(ELogBarrierLaw.DM_TYPE);
        } else if (_page != null) {
            // Tested before the dlink case, so a dlink element inside a page places a link tool
            // instead of creating a second logical.
            readGraphic(attribMap);
        } else if (DLogLink.XML.equals(name)) {
            DLogLink link = new DLogLink();
            link.readExternalXML(attribMap, _helper);
            // Both ends are looked up among logicals that already exist, such as nodes made by the
            // create pass.
            link.setEnds(find(attribMap, "src-type", "src-id"), find(attribMap, "dst-type", "dst-id"));
            _doc.getLogicalManager().add(link);
        } else {
            super.startEntity(name, attribMap);
        }
    }

    /** Puts on the page the barrier, the link or the title block of the element, joined to its logical. */
    private void readGraphic(Map map) throws SAXException {
        Logical log = find(map, "type", "id");
        ToolGraph tg;
        if (log instanceof DLogLink) {
            DToolLink link = new DToolLink();
            // The tool is connected to whatever tools the mediator has joined to the link's two
            // end logicals by this point.
            link.connect((ToolNode) _doc.getMediator().getGraph(((DLogLink) log).getSrc()), (ToolNode) _doc.getMediator().getGraph(((DLogLink) log).getDest()));
            tg = link;
        } else if (log instanceof LogPage) {
            // A title block reuses the page's own tool instead of a new one.
            tg = _page.getToolPage();
        } else {
            // Any other logical must be a DLogBarrierNode, or the cast throws ClassCastException;
            // the tool takes the node's barrier mode.
            tg = new DToolBarrier(((DLogBarrierNode) log).getBarrierMode());
        }
        _doc.getMediator().join(tg, log);
        tg.setParentDoc(_doc);
        tg.setCoord(_helper.getLongAttribut(map, "x"), _helper.getLongAttribut(map, "y"));
        // The page's own tool is positioned but not added among the page's contents.
        if (!(tg instanceof ToolPage)) {
            _page.add(tg);
        }
    }

    @Override
    protected void endEntity(String name, Map attribMap) throws SAXException {
        if ("page".equals(name)) {
            _page = null;
        } else if (_page == null && !DLogLink.XML.equals(name)) {
            super.endEntity(name, attribMap);
        }
    }

    @Override
    public void endDocument() throws SAXException {
        super.endDocument();
        GraphManager gm = _doc.getGraphicManager();
        // With no pages read, the current page stays as it was.
        if (!gm.getPages().isEmpty()) {
            gm.setCurrentPage(gm.getPages().get(0));
        }
    }
}
