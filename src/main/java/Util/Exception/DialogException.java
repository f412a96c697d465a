package Util.Exception;

import Util.Logging.GRIFMessages;

import java.awt.Component;

/**
 * A value of a dialog that can't be taken; the dialog stays open and the control gets the focus.
 */
public class DialogException extends GrifException {
    /**
     * A Component isn't serialized with the exception; after deserialization the control is null.
     */
    private final transient Component _src;

    /**
     * @param message the error shown to the user
     * @param src     the control that holds the value, may be null
     */
    public DialogException(String message, Component src) {
        super(message);
        _src = src;
    }

    /**
     * @param errors the errors shown to the user
     */
    public DialogException(GRIFMessages errors, Component src) {
        // Only the text of the messages is kept, not the GRIFMessages object.
        this(errors.getMessages(), src);
    }

    /**
     * @param cause the error whose message is shown to the user
     */
    public DialogException(GrifException cause, Component src) {
        // The cause is not chained: only its message is kept, so getCause returns null.
        this(cause.getMessage(), src);
    }

    public Component getSrc() {
        return _src;
    }
}
