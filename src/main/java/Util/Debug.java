package Util;

/**
 * The debug mode of the development builds; off in this build, and no start option or setting
 * turns it on.
 */
public final class Debug {
    private static final boolean DEBUG = false;

    private Debug() {
    }

    public static boolean isDebug() {
        return DEBUG;
    }
}
