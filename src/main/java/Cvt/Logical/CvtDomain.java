package Cvt.Logical;

/**
 * The domain of the values of a variable or constant.
 */
public enum CvtDomain {
    BOOLEAN, INTEGER, FLOAT;

    /**
     * @return the domain written in an XML attribute, whatever its case
     * @throws IllegalArgumentException when no domain has that name
     */
    public static CvtDomain fromXML(String txt) {
        // Spaces around the name are dropped: " float " gives FLOAT.
        return valueOf(txt.trim().toUpperCase());
    }
}
