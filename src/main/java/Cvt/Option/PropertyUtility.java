package Cvt.Option;

import Util.Appl.Option.OptionsToolsInterface;

/**
 * Reads and writes the value of an option row in the options.
 */
public abstract class PropertyUtility {
    /**
     * Its section and ID name the option that is read and written.
     */
    protected final OptionItem _item;

    protected PropertyUtility(OptionItem item) {
        _item = item;
    }

    /** Shows the value of the option in the row. */
    public abstract void copyToCtrl(OptionsToolsInterface opts);

    /** Stores the value of the row in the option. */
    public abstract void copyFromCtrl(OptionsToolsInterface opts);
}
