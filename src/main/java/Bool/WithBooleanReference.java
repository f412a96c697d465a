package Bool;

/**
 * A logical that names a BooleanReference as its reference.
 */
public interface WithBooleanReference {
}
