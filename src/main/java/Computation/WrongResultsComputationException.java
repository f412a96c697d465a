package Computation;

/**
 * The results of a computation can't be read or don't match the case.
 */
public class WrongResultsComputationException extends Exception {
    /**
     * Checked, so getTarget and loadCaseAnalysis callers must catch it or declare it.
     */
    public WrongResultsComputationException(String message) {
        super(message);
    }
}
