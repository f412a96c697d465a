package Util.Bean;

/**
 * An integer value (the IDs and counters of the logicals).
 */
public class CvtLong extends CvtNumber {
    private long _value;

    public CvtLong(long value) {
        _value = value;
    }

    /**
     * @throws NumberFormatException when the text is not an integer
     */
    public CvtLong(String txt) {
        this(Long.parseLong(txt));
    }

    /**
     * @param value a number, or a text of an integer
     */
    public CvtLong(Object value) {
        // Numbers are truncated by longValue, so 2.9 gives 2. Text is trimmed first, and a null
        // value throws NullPointerException.
        this(value instanceof Number ? ((Number) value).longValue() : Long.parseLong(value.toString().trim()));
    }

    public int Int() {
        // The cast keeps only the low 32 bits, so values beyond the int range wrap.
        return (int) _value;
    }

    public int intValue() {
        return (int) _value;
    }

    public long longValue() {
        return _value;
    }

    public void setValue(long value) {
        _value = value;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof CvtLong && ((CvtLong) obj)._value == _value;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(_value);
    }

    @Override
    public String toString() {
        return String.valueOf(_value);
    }
}
