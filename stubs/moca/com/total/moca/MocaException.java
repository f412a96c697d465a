/*
 * Stand-in of the Moca code engine (outside code, not to be had): the error of a code check.
 */
package com.total.moca;

/**
 * An error found in the code given to the engine; its message holds one line per error, each
 * "line N (char M) : text", M being the offset of the error in the code.
 */
public class MocaException extends Exception {
    private static final long serialVersionUID = 1L;

    public MocaException(String message) {
        super(message);
    }
}
