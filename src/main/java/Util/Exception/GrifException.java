package Util.Exception;

/**
 * An error of GRIF whose message is shown to the user.
 */
public class GrifException extends Exception {

    public GrifException(String message) {
        super(message);
    }
}
