package Util.Bean;

import Cvt.Import.XMLHelperReader;

import org.xml.sax.SAXParseException;

/**
 * Helpers for the values of the logicals' properties read from XML.
 */
public class CloneableLogProperties {
    private CloneableLogProperties() {
    }

    /**
     * @return the enum class of the given name
     * @throws SAXParseException when no enum class has that name
     */
    @SuppressWarnings("unchecked")
    public static Class<? extends Enum> loadClass(XMLHelperReader helper, String className) throws SAXParseException {
        try {
            // The name must be fully qualified. Class.forName also initializes the class.
            Class<?> c = Class.forName(className);
            // A class that exists but is not an enum is a parse error too, reported at the
            // reader's location.
            if (!c.isEnum()) {
                throw new SAXParseException(className + " is not an enum", helper.getLocator());
            }
            return (Class<? extends Enum>) c;
        } catch (ClassNotFoundException e) {
            throw new SAXParseException("Unknown class " + className, helper.getLocator(), e);
        }
    }
}
