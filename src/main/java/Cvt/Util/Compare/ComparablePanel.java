package Cvt.Util.Compare;

/**
 * A panel showing a comparison.
 */
public interface ComparablePanel {
    /**
     * @return the result of the comparison
     */
    CompareStatus getStatus();
}
