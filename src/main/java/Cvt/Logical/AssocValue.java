package Cvt.Logical;

import Cvt.Logical.FormatLogicals.FormatLogicals;

/**
 * The value of one user attribute of a logical: the expression "value".
 */
public class AssocValue {
    private final FormatLogicals _value;

    public AssocValue(FormatLogicals value) {
        _value = value;
    }

    /**
     * @param key "value"
     */
    public FormatLogicals getFLProperty(String key) {
        return _value;
    }
}
