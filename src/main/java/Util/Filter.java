package Util;

/**
 * A filter of objects.
 */
public interface Filter {
    /**
     * @return true when the object passes the filter
     */
    boolean matchFilter(Object obj);

    /**
     * @return false when the filter lets everything pass, so it needs not be applied
     */
    boolean isUseFull();

    /**
     * @return the value the objects are compared with, null by default
     */
    default Object getMatchingValue() {
        return null;
    }
}
