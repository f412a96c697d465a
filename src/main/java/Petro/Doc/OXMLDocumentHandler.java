/*
 * Reads a Petro document in two passes, told apart by isCreateHandler. On the first pass only the
 * base handler's elements and the prop values are taken. The link, page and graphic elements act
 * only on the second pass, and they are withheld from the base handler at both their start and
 * their end. Graphic elements are added to the page opened last, and once the document ends the
 * first page becomes current.
 */
package Petro.Doc;

import Cvt.Document;
import Cvt.Graphic.GraphManager;
import Cvt.Graphic.Page;
import Cvt.Graphic.ToolGraph;
import Cvt.Graphic.ToolLink;
import Cvt.Graphic.ToolNode;
import Cvt.Import.XMLDocumentHandler;
import Cvt.Logical.Logical;

import Util.Bean.CvtBool;
import Util.Xml.XMLUtils;

import java.util.Map;

import org.xml.sax.SAXException;

/**
 * Reads a Petro document: the first reading creates the flows, blocs and connectors with their
 * properties (the &lt;prop&gt; elements among them); the second connects the expressions, creates
 * the links between the blocs, then the pages and their tools.
 */
public class OXMLDocumentHandler extends XMLDocumentHandler {
    /**
     * The page that the following graphic elements are added to; each page element replaces it.
     */
    private Page _page;
    /**
     * Lets the pages already in the manager be cleared just once, before the first page read,
     * instead of at every page element.
     */
    private boolean _pagesRead = false;

    public OXMLDocumentHandler(Document doc, String tag, String grifVersion) {
        super(doc, tag, grifVersion);
    }

    public OXMLDocumentHandler(XMLDocumentHandler createHandler, String tag, String grifVersion) {
        super(createHandler, tag, grifVersion);
    }

    @Override
    protected void startEntity(String name, Map attribMap) throws SAXException {
        GraphManager gm = _doc.getGraphicManager();
        // Links wait for the second pass, because their ends are found by type and ID, so the
        // blocs and connectors must already exist.
        if (OLogLink.XML.equals(name)) {
            if (!isCreateHandler()) {
                OLogLink link = new OLogLink();
                link.readExternalXML(attribMap, _helper);
                link.setEnds(find(attribMap, "src-type", "src-id"), find(attribMap, "dst-type", "dst-id"));
                // Adding through the logical manager lets its listeners react, such as the one
                // PetroDoc registers to tell the connector ends.
                _doc.getLogicalManager().add(link);
            }
        } else if ("page".equals(name)) {
            if (!isCreateHandler()) {
                if (!_pagesRead) {
                    gm.getPages().clear();
                    _pagesRead = true;
                }
                _page = gm.addPage(_helper.getAttribut(attribMap, "name"));
                // Read pages get the Petro manager type, as initDoc gives its first page.
                _page.setMngType(PetroDoc.DM_TYPE);
            }
        } else if ("graphic".equals(name)) {
            if (!isCreateHandler()) {
                readGraphic(attribMap);
            }
        } else {
            // Other elements go to the base handler first; after that, on the first pass, a prop
            // element sets a property on the current logical, if there is one.
            super.startEntity(name, attribMap);
            Logical log = getCurrentLogical();
            if (XMLUtils.PROP_XML.equals(name) && isCreateHandler() && log != null) {
                String value = _helper.getAttribut(attribMap, "value");
                // Only the exact strings true and false become a CvtBool; any other value, such as
                // TRUE or 3.5, is stored as the string itself.
                log.setProperty(_helper.getAttribut(attribMap, "key"), "true".equals(value) || "false".equals(value) ? new CvtBool("true".equals(value)) : value);
            }
        }
    }

    private Logical find(Map map, String typeKey, String idKey) throws org.xml.sax.SAXParseException {
        // Finds a logical by an int type attribute and a long ID attribute: link ends use the src-
        // and dst- keys, and graphics use type and id.
        return findLogical(_doc.getLogicalManager(), _helper.getIntAttribut(map, typeKey), _helper.getLongAttribut(map, idKey));
    }

    private void readGraphic(Map map) throws SAXException {
        Logical log = find(map, "type", "id");
        ToolGraph tg;
        try {
            // A link's tool is connected to the tools already joined to its two ends, so their
            // graphic elements must come earlier in the file; any other logical is taken as an
            // OLogComponent and gets a new instance of its tool class.
            if (log instanceof OLogLink) {
                ToolLink link = new OToolLink();
                link.connect((ToolNode) _doc.getMediator().getGraph(((OLogLink) log).getSrc()), (ToolNode) _doc.getMediator().getGraph(((OLogLink) log).getDest()));
                tg = link;
            } else {
                tg = (ToolGraph) ((OLogComponent) log).getToolClass().getDeclaredConstructor().newInstance();
            }
        } catch (ReflectiveOperationException e) {
            // Reflection failures are wrapped so they end the reading as a SAX error.
            throw new SAXException(e);
        }
        _doc.getMediator().join(tg, log);
        tg.setParentDoc(_doc);
        tg.setCoord(_helper.getLongAttribut(map, "x"), _helper.getLongAttribut(map, "y"));
        // A page element must come before this, or there is no page to add to.
        _page.add(tg);
    }

    @Override
    protected void endEntity(String name, Map attribMap) throws SAXException {
        // The elements handled here are kept from the base handler at their end as well, matching
        // startEntity, which never passes them on.
        if (!OLogLink.XML.equals(name) && !"page".equals(name) && !"graphic".equals(name)) {
            super.endEntity(name, attribMap);
        }
    }

    @Override
    public void endDocument() throws SAXException {
        super.endDocument();
        GraphManager gm = _doc.getGraphicManager();
        // The current page is changed only on the second pass, and only when there is at least one
        // page.
        if (!isCreateHandler() && !gm.getPages().isEmpty()) {
            gm.setCurrentPage(gm.getPages().get(0));
        }
    }
}
