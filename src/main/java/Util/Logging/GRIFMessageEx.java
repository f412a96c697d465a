package Util.Logging;

import java.util.logging.Level;

/**
 * A message about a place of a document: the object and the detail it concerns, when known.
 */
public class GRIFMessageEx extends GRIFMessage {
    private final Object _source;
    private final Object _detail;

    /**
     * The message comes last; source and detail may be null when they are not known.
     */
    public GRIFMessageEx(Level level, Object source, Object detail, String message) {
        super(level, message);
        _source = source;
        _detail = detail;
    }

    public Object getSource() {
        return _source;
    }

    public Object getDetail() {
        return _detail;
    }
}
