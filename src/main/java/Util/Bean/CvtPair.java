/*
 * Immutable pair of two values, set once by the constructor and read by getE1 and getE2.
 */
package Util.Bean;

/**
 * Two values.
 */
public class CvtPair<A, B> {
    private final A _e1;
    private final B _e2;

    public CvtPair(A e1, B e2) {
        _e1 = e1;
        _e2 = e2;
    }

    public A getE1() {
        return _e1;
    }

    public B getE2() {
        return _e2;
    }
}
