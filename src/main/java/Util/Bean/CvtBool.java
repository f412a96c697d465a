/*
 * Mutable boolean wrapper that is compared and hashed by its value. Jackson builds it from a JSON
 * boolean through the constructor and writes it through Bool().
 */
package Util.Bean;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

/**
 * A boolean value of a logical's property; written as true or false (also in JSON).
 */
public class CvtBool {
    public static final CvtBool True = new CvtBool(true);
    public static final CvtBool False = new CvtBool(false);

    private boolean _value;

    @JsonCreator
    public CvtBool(boolean value) {
        _value = value;
    }

    @JsonValue
    public boolean Bool() {
        return _value;
    }

    /**
     * True and False are shared instances, so setValue on either one changes it for every holder.
     */
    public void setValue(boolean value) {
        _value = value;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof CvtBool && ((CvtBool) obj)._value == _value;
    }

    @Override
    public int hashCode() {
        return Boolean.hashCode(_value);
    }

    @Override
    public String toString() {
        return String.valueOf(_value);
    }
}
