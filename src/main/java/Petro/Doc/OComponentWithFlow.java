package Petro.Doc;

/**
 * A component that carries flows, from upstream (AMONT) to downstream (AVAL).
 */
public interface OComponentWithFlow {
    /** The side of a flow. */
    enum FlowDir {
        /**
         * AMONT is declared first, so it has ordinal 0.
         */
        AMONT, AVAL
    }
}
