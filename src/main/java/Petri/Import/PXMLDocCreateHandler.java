package Petri.Import;

import Cvt.Import.XMLDocumentHandler;

import Petri.Doc.PDoc;

import org.xml.sax.SAXException;

/**
 * First reading of a Petri net: creates its places, transitions, messages and constants.
 */
public class PXMLDocCreateHandler extends XMLDocumentHandler {
    public PXMLDocCreateHandler(PDoc doc, String tag, String version) throws SAXException {
        // The inherited handling creates the logicals, and the arcs wait for
        // PXMLDocConnectHandler.
        super(doc, tag, version);
    }
}
