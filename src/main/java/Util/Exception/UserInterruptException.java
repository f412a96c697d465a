package Util.Exception;

import java.awt.Component;

/**
 * The user stopped what a dialog was doing: the dialog stays open, and no error is told.
 */
public class UserInterruptException extends DialogException {
    public UserInterruptException(String message, Component src) {
        // As a DialogException, it is caught by handlers of those unless they test this type
        // first.
        super(message, src);
    }
}
