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
    /** the text appended to the message (append) */
    private final StringBuilder _more = new StringBuilder();

    public GRIFMessageLog(Logical log, Level level, String msg) {
        // The name is read once, here: renaming the logical later leaves the text of this message
        // unchanged.
        super(level, log.getUserUnderstandableName() + ": " + msg);
        _log = log;
    }

    /** An error about the logical. */
    public GRIFMessageLog(Logical log, String msg) {
        this(log, Level.SEVERE, msg);
    }

    /** Appends the text of the object to the message. */
    public GRIFMessageLog append(Object o) {
        // Returns this so appends chain; text appended is still shown after the message was added
        // to a list.
        _more.append(o);
        return this;
    }

    @Override
    public String getMessage() {
        // The appended text is added on each read, so an append made after addMessage still shows.
        return super.getMessage() + _more;
    }

    /** Adds a message of the level about the logical to the messages. */
    public static void addLogicalMessage(GRIFMessages msgs, Logical log, CharSequence msg, Level level) {
        msgs.addMessage(new GRIFMessageLog(log, level, msg.toString()));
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
