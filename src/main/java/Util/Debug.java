package Util;

/**
 * The debug mode of the developers: never on in the programs delivered (no start option or setting
 * turns it on).
 */
public class Debug {
    private Debug() {
    }

    public static boolean isDebug() {
        // A constant, so every branch guarded by isDebug is skipped.
        return false;
    }
}
