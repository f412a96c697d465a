package Cvt.Law;

/**
 * A law text that can't be read.
 */
public class LawException extends Exception {
    public LawException(String message) {
        // The message is shown as it is. LawManager builds it from the ResCvt resources.
        super(message);
    }
}
