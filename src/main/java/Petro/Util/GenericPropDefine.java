package Petro.Util;

import Cvt.Logical.FormatLogicals.FormatLogicals;

/**
 * The definition a generic component gives to one property its model offers (PetriProp_X), and
 * whether the property is switchable (PetriSwitchable_X).
 */
public class GenericPropDefine {
    private final FormatLogicals _define;
    private final boolean _switchable;

    /**
     * Both values are fixed when built, since there are no setters.
     */
    public GenericPropDefine(FormatLogicals define, boolean switchable) {
        _define = define;
        _switchable = switchable;
    }

    public FormatLogicals getDefine() {
        return _define;
    }

    public boolean getSwitchable() {
        return _switchable;
    }
}
