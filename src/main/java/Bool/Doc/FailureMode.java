package Bool.Doc;

import Cvt.Law.Law;

/**
 * A failure mode, whose probability follows its law.
 */
public interface FailureMode {
    /**
     * WithLawBehavior gives this from the logical's "Law" property.
     */
    Law getLaw();
}
