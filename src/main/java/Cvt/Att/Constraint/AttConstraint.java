package Cvt.Att.Constraint;

import Cvt.Logical.DataManager;
import Cvt.Res.ResCvt;

import Util.Bean.CvtBool;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * What the values of an attribute may be: a list of values, an interval or the logicals of a data
 * type; its settings are properties by key.
 */
public abstract class AttConstraint {
    /** The kinds of constraint. */
    public enum AttConstraintEnum {
        /**
         * Each name also makes a resource key, such as "ATT_CONSTRAINT_INTERVAL", so renaming one
         * breaks its text.
         */
        ENUMERATE, INTERVAL, DATATYPE;

        public String getDesc() {
            return ResCvt.getString("ATT_CONSTRAINT_" + name());
        }

        @Override
        public String toString() {
            return getDesc();
        }
    }

    /** The values of a flag: true or false. */
    public static final AttConstraint BOOL_CONSTRAINT = new AttConstraintEnumerate(new AttConstraintEnumValue(CvtBool.True), new AttConstraintEnumValue(CvtBool.False));

    /**
     * Keys keep the order they were first set in.
     */
    private final Map<String, Object> _properties = new LinkedHashMap<>();

    public Object getProperty(String key) {
        return _properties.get(key);
    }

    public void setProperty(String key, Object value) {
        _properties.put(key, value);
    }

    /**
     * @return the live list of the property, made empty when missing
     */
    @SuppressWarnings("unchecked")
    public <T> List<T> getLstProperty(String key, Class<T> cls) {
        // Reading a missing list stores an empty one under the key. A property of another type
        // fails only when its elements are used.
        return (List<T>) _properties.computeIfAbsent(key, k -> new ArrayList<T>());
    }

    public abstract AttConstraintEnum getAttConstraintEnum();

    /**
     * @param value a value of the attribute (its text or its value), null or empty for none
     * @return true when the constraint accepts it; no value is always accepted
     */
    public abstract boolean match(DataManager mng, Object value);

    @Override
    public boolean equals(Object obj) {
        // Equal by class and shown text, so the order of settings in toString matters; hashCode
        // uses the same text to stay consistent.
        return obj != null && obj.getClass() == getClass() && Objects.equals(toString(), obj.toString());
    }

    @Override
    public int hashCode() {
        return toString().hashCode();
    }

    /**
     * @return true for no value: null or an empty text
     */
    protected static boolean isNoValue(Object value) {
        // A text of only spaces is also no value.
        return value == null || value.toString().isBlank();
    }
}
