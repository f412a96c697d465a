package Bool;

/**
 * A logical that a WithBooleanReference can name as its reference.
 */
public interface BooleanReference {
    /**
     * @return true when the holder may take this logical as its reference
     */
    boolean canBeRef(WithBooleanReference withBoolRef);
}
