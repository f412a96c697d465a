package Util.Exception;

/**
 * An error of GRIF whose message is shown to the user.
 */
public class GrifException extends Exception {

    public GrifException(String message) {
        super(message);
    }

    /**
     * @param msgs the messages, one a line
     */
    public GrifException(Util.Logging.GRIFMessages msgs) {
        // The text of all the messages becomes the exception's message.
        super(msgs.getMessages());
    }
}
