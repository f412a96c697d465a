package Util.Xml;

import java.io.FilterReader;
import java.io.Reader;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX reader that hands each element to startEntity and endEntity as its name and a map of its
 * attributes; the map also holds the element's text under "@Char" (a StringBuffer, empty when the
 * element has none).
 */
public abstract class CvtXMLDefaultHandler extends DefaultHandler {
    /**
     * No attribute can clash with this key, since an XML name cannot start with '@'.
     */
    public static final String CHAR_KEY = "@Char";

    /** The maps of the open elements, the innermost first. */
    private final Deque<Map<String, Object>> _openElements = new ArrayDeque<>();
    private boolean _ignoreSpace = true;

    protected CvtXMLDefaultHandler() {
    }

    protected abstract void startEntity(String name, Map attribMap) throws SAXException;

    protected abstract void endEntity(String name, Map attribMap) throws SAXException;

    /**
     * @param ignoreSpace true (the default) to drop the pieces of text made of white space only
     */
    public void setIgnoreSpace(boolean ignoreSpace) {
        _ignoreSpace = ignoreSpace;
    }

    /**
     * @return the value of key in the map of the element enclosing the current one
     */
    public Object getFatherAttribut(String key) {
        // The first map is the current element and is skipped. At least two elements must be open,
        // or next throws NoSuchElementException.
        Iterator<Map<String, Object>> it = _openElements.iterator();
        it.next();
        return it.next().get(key);
    }

    /**
     * Reads the whole XML of the reader, which is left open to its owner (who may reset it).
     *
     * @param validate true to validate the XML against its DTD
     */
    public void process(Reader reader, boolean validate) throws Exception {
        SAXParserFactory factory = SAXParserFactory.newInstance();
        factory.setValidating(validate);
        // The close of this wrapper does nothing, so the parser closing its input when it ends
        // leaves the caller's reader open.
        factory.newSAXParser().parse(new InputSource(new FilterReader(reader) {
            @Override
            public void close() {
                // the parser closes its input at the end: the owner of the reader does
            }
        }), this);
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes atts) throws SAXException {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < atts.getLength(); i++) {
            // Attributes are keyed by qualified name, each value a String.
            map.put(atts.getQName(i), atts.getValue(i));
        }
        // Each element gets its own buffer, so the text of a child never lands in its parent's.
        map.put(CHAR_KEY, new StringBuffer());
        // Pushed before startEntity, so that during startEntity getFatherAttribut sees this
        // element as the current one.
        _openElements.push(map);
        startEntity(qName, map);
    }

    @Override
    public void characters(char[] ch, int start, int length) {
        String txt = new String(ch, start, length);
        // SAX may split one text over several calls and each piece is tested alone. Text outside
        // every element is dropped.
        if (!_openElements.isEmpty() && !(_ignoreSpace && txt.isBlank())) {
            ((StringBuffer) _openElements.peek().get(CHAR_KEY)).append(txt);
        }
    }

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
        // endEntity runs before the pop, so the map is still current and getFatherAttribut still
        // reaches the parent.
        endEntity(qName, _openElements.peek());
        _openElements.pop();
    }
}
