package Cvt.Logical.Event;

import Cvt.Logical.Logical;

import java.util.ArrayList;
import java.util.List;

/**
 * A change of a logical: added, removed, or one of its properties modified (the key of the
 * property, null when the whole logical changed).
 */
public class LogEvent {
    private final Logical _log;
    private final String _propKey;

    public LogEvent(Logical log, String propKey) {
        _log = log;
        _propKey = propKey;
    }

    public Logical getLogical() {
        return _log;
    }

    /**
     * @return the key of the property changed, null when the whole logical changed
     */
    public String getPropertyKey() {
        return _propKey;
    }

    /**
     * @return the logicals of the events that are instances of the class and whose property (or
     *         whole logical) changed
     */
    public static List<Logical> concernProperty(Class<?> cls, String propKey, LogEvent... evts) {
        List<Logical> ret = new ArrayList<>();
        for (LogEvent evt : evts) {
            // A null key matches any property; each logical is listed once, in the order of its
            // first event.
            if (cls.isInstance(evt._log) && (evt._propKey == null || evt._propKey.equals(propKey)) && !ret.contains(evt._log)) {
                ret.add(evt._log);
            }
        }
        return ret;
    }
}
