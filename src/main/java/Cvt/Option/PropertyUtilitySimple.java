package Cvt.Option;

/**
 * Keeps the value of an option row in the options as the row gives it.
 */
public class PropertyUtilitySimple extends PropertyUtility {
    public PropertyUtilitySimple(OptionItem item) {
        super(item);
    }
}
