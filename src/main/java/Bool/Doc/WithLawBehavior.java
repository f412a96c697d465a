package Bool.Doc;

import Cvt.Law.Law;

/**
 * A logical with a law (property "Law") that the computations may force (property "Behavior",
 * a ComputeBehavior).
 */
public interface WithLawBehavior extends FailureMode {
    Object getProperty(String key);

    @Override
    default Law getLaw() {
        return (Law) getProperty("Law");
    }

    /**
     * @return true when the law is used: the behavior is DEFAULT
     */
    default boolean isNotForced() {
        // A null behaviour counts as not forced, so the law is used.
        return !isForced();
    }

    /**
     * @return true when the computations take the logical as always (TRUE) or never (FALSE) failed
     */
    default boolean isForced() {
        // Only TRUE and FALSE force the logical; null and DEFAULT do not.
        return getProperty("Behavior") != null && getProperty("Behavior") != ComputeBehavior.DEFAULT;
    }

    default boolean isForcedToFalse() {
        // This is false for TRUE, DEFAULT and null, so a forced logical is true unless it is
        // FALSE.
        return getProperty("Behavior") == ComputeBehavior.FALSE;
    }
}
