package Cvt.Logging;

import Cvt.Logical.Logical;

import Util.Logging.GRIFMessage;
import Util.Logging.GRIFMessages;

import java.util.logging.Level;

/**
 * A message about a logical: its text is the logical's name followed by the message.
 */
public class GRIFMessageLog extends GRIFMessage {
    private final Logical _log;

    public GRIFMessageLog(Logical log, Level level, String msg) {
        super(level, log.getUserUnderstandableName() + ": " + msg);
        _log = log;
    }

    /** An error about the logical. */
    public GRIFMessageLog(Logical log, String msg) {
        this(log, Level.SEVERE, msg);
    }

    public Logical getLogical() {
        return _log;
    }

    /** Adds an error about the logical to the messages. */
    public static void addLogicalError(GRIFMessages msgs, Logical log, CharSequence msg) {
        msgs.addMessage(new GRIFMessageLog(log, Level.SEVERE, msg.toString()));
    }

    /** Adds a warning about the logical to the messages. */
    public static void addLogicalWarning(GRIFMessages msgs, Logical log, CharSequence msg) {
        msgs.addMessage(new GRIFMessageLog(log, Level.WARNING, msg.toString()));
    }
}
