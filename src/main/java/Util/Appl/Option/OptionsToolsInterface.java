/*
 * Options stored by section and key. getOrDefault returns the default only when isProperty reports
 * the key absent, and otherwise returns the stored value through an unchecked cast.
 */
package Util.Appl.Option;

/**
 * An options store: values by section and key.
 */
public interface OptionsToolsInterface {
    Object getProperty(String section, String key);

    void setProperty(String section, String key, Object value);

    boolean isProperty(String section, String key);

    @SuppressWarnings("unchecked")
    default <T> T getOrDefault(String section, String key, T def) {
        return isProperty(section, key) ? (T) getProperty(section, key) : def;
    }
}
