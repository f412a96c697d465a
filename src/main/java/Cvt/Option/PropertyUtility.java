package Cvt.Option;

/**
 * Reads and writes the value of an option row in the options.
 */
public abstract class PropertyUtility {
    protected final OptionItem _item;

    protected PropertyUtility(OptionItem item) {
        _item = item;
    }
}
