package Cvt.Option;

import Util.Appl.Option.OptionsToolsInterface;

import java.util.HashMap;
import java.util.Map;

/**
 * Options by section and key (those of a document or of a program).
 */
public class OptionsTools implements OptionsToolsInterface {
    private final Map<String, Object> _values = new HashMap<>();

    private static String key(String section, String key) {
        // Section and key are joined with "/", so "a" with "b/c" and "a/b" with "c" share one
        // entry.
        return section + "/" + key;
    }

    @Override
    public Object getProperty(String section, String key) {
        return _values.get(key(section, key));
    }

    @Override
    public void setProperty(String section, String key, Object value) {
        _values.put(key(section, key), value);
    }

    /**
     * @return true when the option is set: a Boolean option is set when true
     */
    @Override
    public boolean isProperty(String section, String key) {
        Object v = getProperty(section, key);
        // Only null and Boolean.FALSE count as unset; any other value, even 0, counts as set.
        return v != null && !Boolean.FALSE.equals(v);
    }

    public double getFloatProperty(String section, String key) {
        // Throws NullPointerException when the option is unset and ClassCastException when its
        // value is not a Number.
        return ((Number) getProperty(section, key)).doubleValue();
    }
}
