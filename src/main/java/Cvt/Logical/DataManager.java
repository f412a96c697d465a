package Cvt.Logical;

import Cvt.Document;
import Cvt.Evaluator.EvaluateHelper;
import Cvt.Logical.Event.LogEvent;
import Cvt.Logical.Event.LogListener;
import Cvt.Logical.FormatLogicals.DefaultFormatLogsVerifyHelper;
import Cvt.Logical.FormatLogicals.FormatLogsVerifyHelper;
import Cvt.Res.ResCvt;

import Util.Bean.CvtLong;
import Util.Logging.GRIFMessages;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * The logicals of a document, by type. The types are those the LogTypeDefineFactory of the manager
 * type defines.
 */
public class DataManager {
    /** the names the expressions can use: a letter or '_', then letters, digits or '_' */
    private static final Pattern NAME = Pattern.compile("[A-Za-z_][A-Za-z0-9_]*");

    protected final Document _doc;
    private final int _dmType;
    /**
     * Types keep their first-seen order; a type gets its list on first access, even a read.
     */
    private final Map<Integer, List<Logical>> _logicals = new LinkedHashMap<>();
    private final List<LogListener> _listeners = new ArrayList<>();

    /**
     * @param dmType the manager type, under which the definitions of the types are registered
     */
    public DataManager(Document doc, int dmType) {
        _doc = doc;
        _dmType = dmType;
    }

    public Document getDoc() {
        return _doc;
    }

    /**
     * @return the manager type, under which the definitions of the types are registered
     */
    public int getDataManagerType() {
        return _dmType;
    }

    //---------------------------------------------------------------- types
    /**
     * @return the definitions of the types of the manager
     */
    public Iterable<LogTypeDefine> getLogTypeDefines() {
        // A manager type with no factory has no types, not an error.
        LogTypeDefineFactory f = LogTypeDefineFactory.getDefineFactory(_dmType);
        return f == null ? Collections.emptyList() : f.getTypeDefines();
    }

    /**
     * @return the types of the manager, in the order of their definitions
     */
    public int[] getTypesLogical() {
        List<Integer> types = new ArrayList<>();
        getLogTypeDefines().forEach(d -> types.add(d.getDataType()));
        return types.stream().mapToInt(Integer::intValue).toArray();
    }

    /**
     * @return the class of the logicals of the type, null when the type has none
     */
    public Class<?> getClassLog(int type) {
        LogTypeDefine d = LogTypeDefineFactory.getDefine(_dmType, type);
        return d == null ? null : d.getLogClass();
    }

    /**
     * @return true for the data types (variables, constants...), which share one namespace
     */
    public boolean isData(int type) {
        LogTypeDefine d = LogTypeDefineFactory.getDefine(_dmType, type);
        return d != null && d.isData();
    }

    //---------------------------------------------------------------- logicals
    private List<Logical> list(int type) {
        // Reading a type with no logical leaves an empty list behind for it.
        return _logicals.computeIfAbsent(type, t -> new ArrayList<>());
    }

    /**
     * Takes the logical into the document.
     */
    public void add(Logical log) {
        LogEvent evt = new LogEvent(log, null);
        // This list is walked directly, unlike fire: a listener must not add or remove listeners
        // during willBeAdded.
        _listeners.forEach(l -> l.willBeAdded(evt));
        // The logical is bound to this document before it is listed, so the added listeners see it
        // attached.
        log._doc = _doc;
        list(log.getDataType()).add(log);
        fire(l -> l.added(evt), log.getDataType());
    }

    public void remove(Logical log) {
        LogEvent evt = new LogEvent(log, null);
        // The document of the logical is left set, so it keeps it after removal.
        _listeners.forEach(l -> l.willBeRemoved(evt));
        list(log.getDataType()).remove(log);
        fire(l -> l.removed(evt), log.getDataType());
    }

    /**
     * @return the attributes (type 108) linked to the type, by name
     */
    public Collection<Cvt.Att.Attribut> collectAttributs(int type) {
        List<Cvt.Att.Attribut> atts = new ArrayList<>();
        // Only attributes whose LinkedTypes option lists the type are kept; others are skipped.
        for (Logical log : collect(Cvt.Att.Attribut.DATA_TYPE)) {
            Object types = log.getProperty("LinkedTypes");
            if (types instanceof Cvt.Option.NumberListOption && ((Cvt.Option.NumberListOption<?>) types).getList().contains(type)) {
                atts.add((Cvt.Att.Attribut) log);
            }
        }
        // Names compare as text; a missing name sorts as "null".
        atts.sort((a, b) -> String.valueOf(a.getProperty("Name")).compareTo(String.valueOf(b.getProperty("Name"))));
        return atts;
    }

    //---------------------------------------------------------------- listeners
    public void addLogicalListener(LogListener l) {
        _listeners.add(l);
    }

    public void removeLogicalListener(LogListener l) {
        _listeners.remove(l);
    }

    private void fire(java.util.function.Consumer<LogListener> evt, int type) {
        // A copy, so a listener may unregister during the event; each listener gets the event then
        // structureChange before the next.
        for (LogListener l : new ArrayList<>(_listeners)) {
            evt.accept(l);
            l.structureChange(type);
        }
    }

    /** Tells the listeners that the property of the logical is to change. */
    public void fireWillBeModified(Logical log, String key) {
        LogEvent evt = new LogEvent(log, key);
        new ArrayList<>(_listeners).forEach(l -> l.willBeModified(evt));
    }

    /** Tells the listeners that the property of the logical changed. */
    public void fireModified(Logical log, String key) {
        LogEvent evt = new LogEvent(log, key);
        new ArrayList<>(_listeners).forEach(l -> l.modified(evt));
    }

    /**
     * Swaps two logicals of a type in the order of the manager (the order of the tables).
     */
    public void swap(Logical a, Logical b) {
        List<Logical> lst = list(a.getDataType());
        // Both logicals must be in the list of a's type: a missing one gives index -1 and the swap
        // throws.
        java.util.Collections.swap(lst, lst.indexOf(a), lst.indexOf(b));
        fire(l -> l.modified(new LogEvent(a, null)), a.getDataType());
    }

    public boolean contains(int type, Logical log) {
        return list(type).contains(log);
    }

    /**
     * @return a new list of the logicals of the type
     */
    public Collection<Logical> collect(int type) {
        // A copy: changing it does not change the manager, and adding or removing while walking it
        // is allowed.
        return new ArrayList<>(list(type));
    }

    /**
     * @return the logicals of the type (offered for completion)
     */
    public Collection<Object> logicals(int type) {
        return new ArrayList<>(list(type));
    }

    /**
     * @return the logicals of the types, type after type
     */
    public Iterator<? extends Logical> iterator(int... types) {
        List<Logical> all = new ArrayList<>();
        for (int type : types) {
            all.addAll(list(type));
        }
        return all.iterator();
    }

    /**
     * @return the logical of the type with this name, null when none
     */
    public Logical findByName(int type, String name) {
        // The name must not be null; the first logical of the type with that name wins.
        for (Logical log : list(type)) {
            if (name.equals(log.getProperty("Name"))) {
                return log;
            }
        }
        return null;
    }

    /**
     * @return the logical with this name among those whose names can't be the same as a logical
     *         of the type: all the data types for a data type, else the type only
     */
    public Logical findByNamespace(int type, String name) {
        if (!isData(type)) {
            return findByName(type, name);
        }
        // Data types are searched in the order of their definitions; the first found wins.
        for (LogTypeDefine d : getLogTypeDefines()) {
            Logical log = d.isData() ? findByName(d.getDataType(), name) : null;
            if (log != null) {
                return log;
            }
        }
        return null;
    }

    /**
     * @return the greatest ID of the logicals of the type, 0 when it has none
     */
    public long getLastID(int type) {
        // IDs that are not CvtLong are ignored, and negative IDs still give 0.
        long last = 0;
        for (Logical log : list(type)) {
            Object id = log.getProperty("ID");
            if (id instanceof CvtLong) {
                last = Math.max(last, ((CvtLong) id).longValue());
            }
        }
        return last;
    }

    //---------------------------------------------------------------- checks
    /**
     * Checks a name a logical is to take: not empty, at most max characters, and usable in the
     * expressions.
     *
     * @param msgs gets the error when the name is refused
     * @return true when the name can be taken
     */
    public boolean verifyName(GRIFMessages msgs, int max, String name) {
        // Only the first failed rule is reported: an empty name, then the length, then the
        // characters.
        if (name == null || name.isEmpty()) {
            msgs.addError(ResCvt.getString("VERIFY_NAME_EMPTY"));
        } else if (name.length() > max) {
            msgs.addError(ResCvt.msgFormat("VERIFY_NAME_TOO_LONG_MF", name, max));
        } else if (!NAME.matcher(name).matches()) {
            msgs.addError(ResCvt.msgFormat("VERIFY_NAME_INVALID_MF", name));
        } else {
            return true;
        }
        return false;
    }

    /**
     * Checks the name (if any) and number a logical is to take: a name verifyName takes, and neither
     * the name nor the number held by another logical of its type.
     *
     * @param msgs gets the errors
     */
    public void verifyNameAndID(GRIFMessages msgs, Logical log, String name, Object id) {
        // Names are limited to 100 characters here; a null name skips all name checks.
        if (name != null && verifyName(msgs, 100, name)) {
            Logical other = findByNamespace(log.getDataType(), name);
            if (other != null && other != log)
                msgs.addError(ResCvt.getString("VERIFY_DATA_NAME_ALREADY_EXISTS"));
        }
        // The ID must not be null; each other logical holding it adds its own error.
        for (Logical l : list(log.getDataType()))
            if (l != log && id.equals(l.getProperty("ID")))
                msgs.addError(ResCvt.msgFormat("VERIFY_ID_ALREADY_EXISTS_MF", id));
    }

    /**
     * @return the helper that checks the expressions against the manager
     */
    public FormatLogsVerifyHelper getSyntaxVerifyHelper() {
        return new DefaultFormatLogsVerifyHelper();
    }

    /**
     * @return the helper that evaluates the expressions against the manager
     */
    public EvaluateHelper getEvaluateHelper() {
        return new EvaluateHelper(this);
    }

    /**
     * @return the command editing the logicals of the class in their dialog, null when they have
     *         none; the documents give theirs
     */
    public Class<? extends Cvt.Cmd.CmdEditBasicProp> getCmdEditLog(Class<?> logClass) {
        return null;
    }

    /**
     * @return the pattern matching exactly the names of the logicals of the type
     */
    public Pattern getPattern(int type) {
        // Worked: names A and B give "(\QA\E|\QB\E)"; a type with no logical gives "()", which
        // matches only the empty text.
        StringBuilder sb = new StringBuilder("(");
        for (Logical log : list(type)) {
            // Past the opening bracket, so a bar goes between names and never before the first.
            if (sb.length() > 1)
                sb.append('|');
            sb.append(Pattern.quote(String.valueOf(log.getProperty("Name"))));
        }
        return Pattern.compile(sb.append(')').toString());
    }

    /**
     * @return the name of the type for the user (its base name, else the name of its table), the number when it has no definition
     */
    public String getTypeName(int type) {
        LogTypeDefine d = LogTypeDefineFactory.getDefine(_dmType, type);
        // The table name is used only when the base name is null and a key exists; with neither,
        // null is returned.
        return d == null ? String.valueOf(type) : d.getBaseName() == null && d.getTypeNameKey() != null ? ResCvt.getString(d.getTypeNameKey()) : d.getBaseName();
    }
}
