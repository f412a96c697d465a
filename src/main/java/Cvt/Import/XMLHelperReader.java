/*
 * Hands SAX handlers the typed values of element attributes. Every getter goes through
 * getRequired, so a missing key, or a value that fails to parse, becomes a SAXParseException
 * carrying the locator given to setLocator, which lets the error report its place in the XML.
 * Numbers, booleans and enum names are trimmed before parsing. The base DTD version starts at the
 * default and is replaced when a handler reads it from the document.
 */
package Cvt.Import;

import java.util.Map;

import org.xml.sax.Locator;
import org.xml.sax.SAXParseException;

/**
 * Reads typed attributes from the attribute map of an XML element; a missing or malformed required
 * attribute is a parse error.
 */
public class XMLHelperReader {
    private Locator _locator;
    /** the version of the base DTD of the document read */
    private int _baseDtdVersion = Dtd.DTDVersions.BASE_DTD_VERSION;

    public Locator getLocator() {
        return _locator;
    }

    public void setLocator(Locator locator) {
        _locator = locator;
    }

    public int getBaseDtdVersion() {
        return _baseDtdVersion;
    }

    public void setBaseDtdVersion(int version) {
        _baseDtdVersion = version;
    }

    public String getAttribut(Map attribMap, String key) throws SAXParseException {
        return getRequired(attribMap, key);
    }

    /**
     * " 42 " gives 42 after the trim; "4.2", or a value beyond the long range, throws.
     */
    public Long getLongAttribut(Map attribMap, String key) throws SAXParseException {
        String value = getRequired(attribMap, key);
        try {
            return Long.valueOf(value.trim());
        } catch (NumberFormatException e) {
            throw new SAXParseException("Attribute " + key + " is not an integer: " + value, _locator, e);
        }
    }

    /**
     * Any non-null map value is accepted and turned into text with toString; only an absent or
     * null value is an error.
     */
    private String getRequired(Map attribMap, String key) throws SAXParseException {
        Object value = attribMap.get(key);
        if (value == null) {
            throw new SAXParseException("Missing attribute " + key, _locator);
        }
        return value.toString();
    }

    public Integer getIntAttribut(Map attribMap, String key) throws SAXParseException {
        String value = getRequired(attribMap, key);
        try {
            return Integer.valueOf(value.trim());
        } catch (NumberFormatException e) {
            throw new SAXParseException("Attribute " + key + " is not an integer: " + value, _locator, e);
        }
    }

    /**
     * Boolean.valueOf never fails: any text but "true" in any case, such as "yes", gives false.
     */
    public Boolean getBoolAttribut(Map attribMap, String key) throws SAXParseException {
        return Boolean.valueOf(getRequired(attribMap, key).trim());
    }

    @SuppressWarnings({ "rawtypes", "unchecked" })
    public Object getEnumAttribut(Map attribMap, String key, Class cls) throws SAXParseException {
        String value = getRequired(attribMap, key);
        try {
            return Enum.valueOf(cls, value.trim());
        } catch (IllegalArgumentException e) {
            throw new SAXParseException("Attribute " + key + " is not a " + cls.getSimpleName() + ": " + value, _locator, e);
        }
    }
}
