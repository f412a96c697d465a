package Cvt.Logical;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * The definitions of the logical types of one type of logical manager. A factory registers itself
 * under its manager type when it is made.
 */
public abstract class LogTypeDefineFactory {
    /**
     * One factory per manager type; a later factory of the same type replaces the earlier one.
     */
    private static final Map<Integer, LogTypeDefineFactory> _factories = new HashMap<>();

    /** the names of the parameters, usable in the expressions: a letter or '_', then letters, digits or '_' */
    protected static final Pattern __patternParameter = Pattern.compile("[A-Za-z_][A-Za-z0-9_]*");
    /** the names of the nodes: any text on one line */
    protected static final Pattern __patternNode = Pattern.compile("[^\\r\\n]+");
    /** the names of the nodes the equations name, as the parameters */
    protected static final Pattern __patternNodeIdentifier = __patternParameter;

    private final LogPropDefineFactory _propertyFactory = new LogPropDefineFactory();
    /** the definitions by data type, made at the first need */
    private Map<Integer, LogTypeDefine> _defines;

    protected LogTypeDefineFactory() {
        // Called from the constructor, before any subclass field is set, so getDataManagerType
        // must not depend on those fields.
        _factories.put(getDataManagerType(), this);
    }

    /**
     * @return the factory of the manager type, null when none is registered
     */
    public static LogTypeDefineFactory getDefineFactory(int dmType) {
        return _factories.get(dmType);
    }

    /**
     * @return the definition of the data type in the manager type, null when unknown
     */
    public static LogTypeDefine getDefine(int dmType, int dataType) {
        LogTypeDefineFactory f = getDefineFactory(dmType);
        // An unknown manager type gives null, just as an unknown data type does.
        return f == null ? null : f.getTypeDefine(dataType);
    }

    /**
     * @return the manager type of the definitions
     */
    public abstract int getDataManagerType();

    /**
     * @return a new list of the definitions; subclasses add theirs to the list of their super class
     */
    protected List<LogTypeDefine> createDefines() {
        return new ArrayList<>();
    }

    private Map<Integer, LogTypeDefine> getDefines() {
        // Built on first use rather than in the constructor, so createDefines runs once the
        // subclass is fully made. For a repeated data type, the later definition replaces the
        // earlier one but keeps its first place.
        if (_defines == null) {
            _defines = new LinkedHashMap<>();
            createDefines().forEach(d -> _defines.put(d.getDataType(), d));
        }
        return _defines;
    }

    /**
     * @return the definition of the data type, null when unknown
     */
    public LogTypeDefine getTypeDefine(int dataType) {
        return getDefines().get(dataType);
    }

    /**
     * @return the definitions, in the order they were created
     */
    public Collection<LogTypeDefine> getTypeDefines() {
        return getDefines().values();
    }

    public LogPropDefineFactory getPropertyFactory() {
        return _propertyFactory;
    }
}
