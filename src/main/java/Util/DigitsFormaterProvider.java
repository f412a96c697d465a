package Util;

/**
 * Something that writes its numbers with a DigitsFormater.
 */
public interface DigitsFormaterProvider {
    /**
     * The formater may be shared; clone it before changing its limits.
     */
    DigitsFormater getFormater();
}
