/*
 * SAX handler that fills an Updates object from the updates XML file. process parses the file with
 * this handler; each update element sets the current version, and each file element after it is
 * added as an UpdateFile with that version and its path, os and arch attributes.
 */
package Util.Update;

import java.io.File;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads the updates XML file: {@code <updates current="..."><update version="..."><file path="..."
 * os="..." arch="..."/></update></updates>}.
 */
public class UpdateXMLHandler extends DefaultHandler {
    private final Updates _updates;
    /**
     * Version of the last update element read. It is still null for a file element that comes
     * before any update.
     */
    private String _version;

    public UpdateXMLHandler(Updates updates) {
        _updates = updates;
    }

    public void process(File file, boolean validate) throws Exception {
        SAXParserFactory factory = SAXParserFactory.newInstance();
        factory.setValidating(validate);
        factory.newSAXParser().parse(file, this);
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes atts) {
        if ("update".equals(qName)) {
            _version = atts.getValue("version");
        } else if ("file".equals(qName)) {
            _updates.addUpdateFile(new UpdateFile(_version, atts.getValue("path"), atts.getValue("os"), atts.getValue("arch")));
        }
    }
}
