package Cvt.Import;

import Cvt.Att.Attribut;
import Cvt.Document;
import Cvt.GeneralInfo;
import Cvt.Images.DocImage;
import Cvt.Logical.AssocValue;
import Cvt.Logical.AssocValues;
import Cvt.Logical.DataManager;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.LogTypeDefine;
import Cvt.Logical.Logical;

import Dtd.DTDVersions;

import Util.Bean.CvtLong;
import Util.Xml.CvtXMLDefaultHandler;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.xml.sax.InputSource;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * Reads a document in two passes. The create handler makes the logicals of the elements named by
 * the XML keys of the types (LogTypeDefine.getXmlKey) and reads their attributes and expressions;
 * the connect handler then links each compiled expression to the logicals it names (&lt;ref
 * type=".." id=".."/&gt;), which all exist by then.
 */
public class XMLDocumentHandler extends CvtXMLDefaultHandler {
    protected final Document _doc;
    protected final XMLHelperReader _helper;
    protected final String _tag;
    protected final String _grifVersion;
    /** for a connect handler, the create handler of the first pass; null for a create handler */
    private final XMLDocumentHandler _createHandler;
    /** the logicals created, in the order of the document */
    private final List<Logical> _created = new ArrayList<>();

    /**
     * The depth of the element being read, 1 at the root. It is counted for every element,
     * including skipped ones.
     */
    private int _depth = 0;
    /** the logical read, null between logicals, and the depth of its element */
    private Logical _current;
    private int _currentDepth;
    /**
     * The number of logicals the connect pass has taken so far. The passes are matched by order,
     * so both must meet the same logical elements in the same order.
     */
    private int _connected = 0;
    /** the key of the expression property read, and the logicals its expression names */
    private String _resKey;
    private List<Logical> _refs;
    /** the key of the list property read */
    private String _lstKey;

    /** A create handler. */
    public XMLDocumentHandler(Document doc, String tag, String grifVersion) {
        _doc = doc;
        _helper = new XMLHelperReader();
        _tag = tag;
        _grifVersion = grifVersion;
        _createHandler = null;
    }

    /** A connect handler, for the document of the create handler. */
    public XMLDocumentHandler(XMLDocumentHandler createHandler, String tag, String grifVersion) {
        _doc = createHandler._doc;
        _helper = createHandler._helper;
        _tag = tag;
        _grifVersion = grifVersion;
        _createHandler = createHandler;
    }

    /**
     * @return the logical whose element is read, null between logicals
     */
    protected Logical getCurrentLogical() {
        return _current;
    }

    /**
     * @return true for a create handler (first reading)
     */
    protected boolean isCreateHandler() {
        return _createHandler == null;
    }

    public XMLHelperReader getHelper() {
        return _helper;
    }

    @Override
    public void setDocumentLocator(Locator locator) {
        _helper.setLocator(locator);
    }

    /** The DTD is not read: the documents are read without validation. */
    @Override
    public InputSource resolveEntity(String publicId, String systemId) {
        // An empty source keeps the parser from fetching the DTD the document names.
        return new InputSource(new StringReader(""));
    }

    private LogTypeDefine getDefine(String xmlKey) {
        for (LogTypeDefine d : _doc.getLogicalManager().getLogTypeDefines()) {
            // Only types whose class the manager knows are read, and the first define with the key
            // wins.
            if (_doc.getLogicalManager().getClassLog(d.getDataType()) != null && xmlKey.equals(d.getXmlKey())) {
                return d;
            }
        }
        return null;
    }

    @Override
    protected void startEntity(String name, Map attribMap) throws SAXException {
        // Incremented for every element, so that _depth == _currentDepth in endEntity marks the
        // end tag of the logical.
        _depth++;
        DataManager mng = _doc.getLogicalManager();
        // The DTD version and general info are read at any depth. Otherwise, outside a logical an
        // element may start one. Inside a logical it is an expression, list, association,
        // constraint or reference element, tested in this order.
        if (Document.DTD_VERSION_XML.equals(name)) {
            _helper.setBaseDtdVersion(_helper.getIntAttribut(attribMap, DTDVersions.BASE));
        } else if (GeneralInfo.XML.equals(name) && _createHandler == null) {
            _doc.getGenInfo().setName(_helper.getAttribut(attribMap, "name"));
            _doc.getGenInfo().setAuthor(_helper.getAttribut(attribMap, "author"));
            _doc.getGenInfo().setComment(_helper.getAttribut(attribMap, "comment"));
        } else if (_current == null) {
            LogTypeDefine define = getDefine(name);
            if (define == null) {
                // An element of unknown type outside a logical is skipped, but its children are
                // still tested as logicals.
                return;
            }
            _currentDepth = _depth;
            if (_createHandler == null) {
                try {
                    // The class needs a no-argument constructor. Any reflective failure becomes a
                    // parse error at the current location.
                    _current = (Logical) getClassLog(define, attribMap).getDeclaredConstructor().newInstance();
                } catch (ReflectiveOperationException e) {
                    throw new SAXParseException("Can't create a " + name, _helper.getLocator(), e);
                }
                mng.add(_current);
                _current.readExternalXML(attribMap, _helper);
                _created.add(_current);
            } else {
                // The connect pass never creates anything. It takes the logicals of the first pass
                // one by one, in document order.
                _current = _createHandler._created.get(_connected++);
            }
        } else if (FormatLogicals.RES_XML.equals(name)) {
            _resKey = _helper.getAttribut(attribMap, "key");
        } else if (FormatLogicals.XML.equals(name) && _resKey != null) {
            // A fresh list for each expression, filled by the ref elements during the connect
            // pass.
            _refs = new ArrayList<>();
            if (_createHandler == null) {
                Object code = attribMap.get("code");
                FormatLogicals old = _current.getFLProperty(_resKey);
                // The code attribute, when present, is used as the text. Otherwise the text
                // attribute is required.
                String text = code != null ? code.toString() : _helper.getAttribut(attribMap, "text");
                // A property that is already set makes the new one through its own create.
                // Otherwise a plain FormatLogicals is built.
                FormatLogicals fl = old != null ? old.create(text) : new FormatLogicals(text);
                fl.setParent(_current);
                _current.setProperty(_resKey, fl);
            }
        } else if (Logical.LST_XML.equals(name)) {
            _lstKey = _helper.getAttribut(attribMap, "key");
        } else if (_lstKey != null && _createHandler == null) {
            // Each child of a list element is read by the logical, and a null result is dropped.
            // The list is copied, extended and set again rather than changed in place.
            Object e = _current.readLstElementXML(_lstKey, attribMap, _helper);
            if (e != null) {
                List<Object> lst = new ArrayList<>(_current.getLstProperty(_lstKey, Object.class));
                lst.add(e);
                _current.setProperty(_lstKey, lst);
            }
        } else if (_createHandler == null && _current.getProperty(name) instanceof AssocValues) {
            // Copied then set, as for lists. The att attribute names an Attribut by its ID, which
            // must already exist at this point in the document.
            AssocValues values = new AssocValues((AssocValues) _current.getProperty(name));
            values.put((Attribut) findLogical(mng, Attribut.DATA_TYPE, _helper.getLongAttribut(attribMap, "att")), new AssocValue(new FormatLogicals(_helper.getAttribut(attribMap, "value"))));
            _current.setProperty(name, values);
        } else if (_createHandler == null && _current instanceof Attribut) {
            ((Attribut) _current).readConstraintXML(name, attribMap);
        } else if (FormatLogicals.REF_XML.equals(name) && _createHandler != null) {
            // Only in the connect pass, when every logical exists. An unknown type or ID is a
            // parse error.
            _refs.add(findLogical(mng, _helper.getIntAttribut(attribMap, "type"), _helper.getLongAttribut(attribMap, "id")));
        }
    }

    /**
     * @return the class of the logical of the element: that of its type in the manager
     */
    protected Class<?> getClassLog(LogTypeDefine define, Map attribMap) throws SAXParseException {
        // attribMap is not used here.
        return _doc.getLogicalManager().getClassLog(define.getDataType());
    }

    protected Logical findLogical(DataManager mng, int type, long id) throws SAXParseException {
        Iterator<? extends Logical> it = mng.iterator(type);
        while (it.hasNext()) {
            Logical log = it.next();
            // A logical matches only when its ID property equals a CvtLong of the id.
            if (new CvtLong(id).equals(log.getProperty("ID"))) {
                return log;
            }
        }
        throw new SAXParseException("No logical of type " + type + " with the ID " + id, _helper.getLocator());
    }

    @Override
    protected void endEntity(String name, Map attribMap) throws SAXException {
        // Images outside any logical are read at their end tag, and only in the create pass. An
        // image with the same ID replaces the older one.
        if ("image".equals(name) && _createHandler == null && _current == null) {
            DocImage img = new DocImage();
            img.readXML(attribMap, _helper);
            _doc.getGenInfo().getImages().addImageKeepingID(img);
        } else if (_current != null && _depth == _currentDepth) {
            // End tag of the logical element: the reader is back between logicals.
            _current = null;
        } else if (FormatLogicals.XML.equals(name) && _createHandler != null && attribMap.get("code") != null && _resKey != null) {
            FormatLogicals fl = _current.getFLProperty(_resKey);
            fl.compile(fl.getText(), _refs);
        } else if (FormatLogicals.RES_XML.equals(name)) {
            _resKey = null;
        } else if (Logical.LST_XML.equals(name)) {
            _lstKey = null;
        }
        // Decremented after the tests, so _depth still equals _currentDepth at the end tag of the
        // logical.
        _depth--;
    }
}
