package Util.Exception;

/**
 * An unexpected error of GRIF, raised where a checked exception can't be thrown.
 */
public class GrifRuntimeException extends RuntimeException {

    public GrifRuntimeException(String message) {
        super(message);
    }

    public GrifRuntimeException(Throwable cause) {
        // Without its own message, this exception reports the cause's toString as its message.
        super(cause);
    }
}
