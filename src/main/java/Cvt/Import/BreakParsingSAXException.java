package Cvt.Import;

import org.xml.sax.SAXException;

/**
 * Thrown by a SAX handler that has read what it needed, to stop the parsing.
 */
public class BreakParsingSAXException extends SAXException {
    public BreakParsingSAXException() {
        // Being a SAXException, it passes through the parser up to the caller of parse.
        super("parsing stopped");
    }
}
