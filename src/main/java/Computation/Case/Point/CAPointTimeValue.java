package Computation.Case.Point;

import Computation.Case.CAParams;

/**
 * A point of a result in time: index 0 is the time, 1 the value at that time, the next ones the
 * other values the engine gives (index 2: the mean value from 0 to the time).
 */
public class CAPointTimeValue extends CAPoint {
    private final double _time;
    private final double[] _values;

    public CAPointTimeValue(double time, double... values) {
        _time = time;
        // A varargs array passed in is kept, not copied. getValue() needs at least one value.
        _values = values;
    }

    public double getTime() {
        return _time;
    }

    /** @return the value at the time */
    public double getValue() {
        return _values[0];
    }

    @Override
    public int getNbValues() {
        // Index 0 is the time. E.g. time 2.0 with values {5, 3} gives 3 values: 2.0, 5, 3.
        return _values.length + 1;
    }

    @Override
    public Object getValue(int idx, CAParams params) {
        // The doubles are boxed, so callers get a Double for every index.
        return idx == 0 ? _time : _values[idx - 1];
    }
}
