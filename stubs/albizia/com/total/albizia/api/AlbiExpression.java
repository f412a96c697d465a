package com.total.albizia.api;

import java.util.TreeSet;

/**
 * Stand-in for the expression of a law of the Albizia Boolean engine (outside code, not served by
 * any registry): it only knows the singular points of the law it was built from, the instants
 * where the law is not smooth (the tests of a periodically tested law).
 */
public class AlbiExpression {
    private final TreeSet<Double> _points = new TreeSet<>();
    private double _first = Double.NaN;
    private double _period = Double.NaN;

    /** A singular point of the law. */
    public void addSingularPoint(double time) {
        _points.add(time);
    }

    /** Singular points every period from the first one on (the tests of a tested law). */
    public void setPeriodicSingularPoints(double first, double period) {
        _first = first;
        _period = period;
    }

    /**
     * Adds to times the singular points of the law between min and max (both included).
     */
    public void addSingularPoints(TreeSet<Double> times, double min, double max) {
        times.addAll(_points.subSet(min, true, max, true));
        if (_period > 0) {
            for (double t = _first; t <= max; t += _period) {
                if (t >= min) {
                    times.add(t);
                }
            }
        }
    }
}
