package Risk.Import;

import Cvt.Document;
import Cvt.Import.XMLDocumentHandler;

import java.util.Map;

import org.xml.sax.SAXException;

/**
 * First reading of a bow-tie: creates its laws, barrier nodes and attributes; the pages, whose
 * barriers have the element of the nodes, are left to DXMLDocConnectHandler.
 */
public class DXMLDocCreateHandler extends XMLDocumentHandler {
    private boolean _inPage = false;

    public DXMLDocCreateHandler(Document doc, String tag, String version) {
        super(doc, tag, version);
    }

    @Override
    protected void startEntity(String name, Map attribMap) throws SAXException {
        // Once a page starts, every element up to its end is skipped, nested ones included.
        _inPage |= "page".equals(name);
        if (!_inPage) {
            super.startEntity(name, attribMap);
        }
    }

    @Override
    protected void endEntity(String name, Map attribMap) throws SAXException {
        if (!_inPage) {
            super.endEntity(name, attribMap);
        }
        // The flag clears only after the page's own end tag has been skipped, which assumes pages
        // do not nest.
        _inPage &= !"page".equals(name);
    }
}
