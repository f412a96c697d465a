/*
 * Collects GRIFMessage objects in a list kept in insertion order. The add helpers wrap a text in a
 * message of a fixed level, and all of them go through addMessage. The queries scan that list to
 * report levels or to join the texts.
 */
package Util.Logging;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;

/**
 * The messages gathered by a check, in the order they came.
 */
public class GRIFMessages implements Iterable<GRIFMessage> {
    private final List<GRIFMessage> _messages = new ArrayList<>();

    public GRIFMessages() {
    }

    /** The messages, starting with msg. */
    public GRIFMessages(GRIFMessage msg) {
        addMessage(msg);
    }

    public void addMessages(GRIFMessages msgs) {
        // Appends msgs' messages one by one through addMessage, keeping their order.
        msgs.forEach(this::addMessage);
    }

    public void addMessage(GRIFMessage msg) {
        _messages.add(msg);
    }

    public void addError(String msg) {
        addMessage(new GRIFMessage(Level.SEVERE, msg));
    }

    public void addWarning(String msg) {
        addMessage(new GRIFMessage(Level.WARNING, msg));
    }

    public void addInfo(String msg) {
        addMessage(new GRIFMessage(Level.INFO, msg));
    }

    public void addException(Throwable e) {
        // Uses the throwable's toString, which gives its class name followed by its message, as
        // the error text.
        addError(e.toString());
    }

    public boolean isEmpty() {
        return _messages.isEmpty();
    }

    public boolean containsErrors() {
        // Levels are compared by identity with Level.SEVERE, so only messages made with that
        // constant count as errors.
        return _messages.stream().anyMatch(m -> m.getLevel() == Level.SEVERE);
    }

    public boolean containsWarnings() {
        return _messages.stream().anyMatch(m -> m.getLevel() == Level.WARNING);
    }

    /**
     * @return the texts of the messages, one a line
     */
    public String getMessages() {
        StringBuilder sb = new StringBuilder();
        for (GRIFMessage m : _messages) {
            // Each text is followed by a newline, the last one included; an empty list gives an
            // empty string.
            sb.append(m.getMessage()).append('\n');
        }
        return sb.toString();
    }

    @Override
    public Iterator<GRIFMessage> iterator() {
        return _messages.iterator();
    }
}
