package Cvt.Import;

import java.util.Map;

import org.xml.sax.SAXParseException;

/**
 * Reads typed attributes from the attribute map of an XML element; a missing or malformed required
 * attribute is a parse error.
 */
public class XMLHelperReader {

    private String getRequired(Map attribMap, String key) throws SAXParseException {
        Object value = attribMap.get(key);
        if (value == null) {
            throw new SAXParseException("Missing attribute " + key, null);
        }
        return value.toString();
    }

    public Integer getIntAttribut(Map attribMap, String key) throws SAXParseException {
        String value = getRequired(attribMap, key);
        try {
            return Integer.valueOf(value.trim());
        } catch (NumberFormatException e) {
            throw new SAXParseException("Attribute " + key + " is not an integer: " + value, null, e);
        }
    }

    public Boolean getBoolAttribut(Map attribMap, String key) throws SAXParseException {
        return Boolean.valueOf(getRequired(attribMap, key).trim());
    }

    @SuppressWarnings({ "rawtypes", "unchecked" })
    public Object getEnumAttribut(Map attribMap, String key, Class cls) throws SAXParseException {
        String value = getRequired(attribMap, key);
        try {
            return Enum.valueOf(cls, value.trim());
        } catch (IllegalArgumentException e) {
            throw new SAXParseException("Attribute " + key + " is not a " + cls.getSimpleName() + ": " + value, null, e);
        }
    }
}
