package Bool.Doc;

/**
 * The forcing of a failure mode in the computations: its law (DEFAULT), always failed (TRUE) or
 * never (FALSE).
 */
public enum ComputeBehavior {
    /**
     * WithLawBehavior treats a null behaviour the same as DEFAULT.
     */
    DEFAULT, TRUE, FALSE
}
