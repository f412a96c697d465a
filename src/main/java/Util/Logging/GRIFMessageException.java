/*
 * Wraps a GrifException as a message at level SEVERE whose text is the exception's message.
 */
package Util.Logging;

import Util.Exception.GrifException;

import java.util.logging.Level;

/**
 * The error an exception reports.
 */
public class GRIFMessageException extends GRIFMessage {
    public GRIFMessageException(GrifException e) {
        super(Level.SEVERE, e.getMessage());
    }
}
