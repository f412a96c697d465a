package Util.Exception;

import java.awt.Component;

/**
 * A value of a dialog that can't be taken; the dialog stays open and the control gets the focus.
 */
public class DialogException extends GrifException {
    private final transient Component _src;

    /**
     * @param message the error shown to the user
     * @param src     the control that holds the value, may be null
     */
    public DialogException(String message, Component src) {
        super(message);
        _src = src;
    }

    public Component getSrc() {
        return _src;
    }
}
