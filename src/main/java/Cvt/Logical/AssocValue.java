package Cvt.Logical;

import Cvt.Logical.FormatLogicals.FormatLogicals;

/**
 * The value of one user attribute of a logical: the expression "value".
 */
public class AssocValue implements Util.Bean.CloneableLogProperty {
    private final FormatLogicals _value;

    public AssocValue(FormatLogicals value) {
        _value = value;
    }

    /**
     * @param key "value"
     */
    public FormatLogicals getFLProperty(String key) {
        // The key is not looked at: every key gives the one value.
        return _value;
    }

    /**
     * @return the text of the value
     */
    @Override
    public String toString() {
        // A null value reads as an empty text.
        return _value == null ? "" : _value.getFormatedText();
    }
}
