package Util.Logging;

import java.util.logging.Level;

/**
 * One message shown to the user: its level and text.
 */
public class GRIFMessage {
    /**
     * Both are fixed at construction; GRIFMessages compares the level by identity.
     */
    private final Level _level;
    private final String _message;

    public GRIFMessage(Level level, String message) {
        _level = level;
        _message = message;
    }

    public Level getLevel() {
        return _level;
    }

    public String getMessage() {
        return _message;
    }
}
