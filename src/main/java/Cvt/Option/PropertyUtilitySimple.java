package Cvt.Option;

import Util.Appl.Option.OptionsToolsInterface;

/**
 * Keeps the value of an option row in the options as the row gives it.
 */
public class PropertyUtilitySimple extends PropertyUtility {
    public PropertyUtilitySimple(OptionItem item) {
        super(item);
    }

    @Override
    public void copyToCtrl(OptionsToolsInterface opts) {
        // The stored value is passed unchanged, null when the option is unset.
        _item.setComponentValue(opts.getProperty(_item._key, _item._id));
    }

    @Override
    public void copyFromCtrl(OptionsToolsInterface opts) {
        // Stores the control's value as it is, with no conversion.
        opts.setProperty(_item._key, _item._id, _item.getComponentValue());
    }
}
