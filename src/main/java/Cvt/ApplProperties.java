package Cvt;

import java.util.Properties;

/**
 * The settings of a program, saved in its ini file.
 */
public class ApplProperties extends Properties {

    /**
     * @return the value of the key as a number, def when the key is missing or not a number
     */
    public long readLongProperty(String key, long def) {
        try {
            // A missing key reads back def's own text, so def is returned. Spaces are trimmed, so
            // " 1 " gives 1.
            return Long.parseLong(getProperty(key, String.valueOf(def)).trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public void writeLongProperty(String key, long value) {
        setProperty(key, String.valueOf(value));
    }
}
