package Cvt.Logical;

import Cvt.Logical.FormatLogicals.FormatLogicals;

/**
 * A constant of the expressions (data type 101); its value is the property "Init".
 */
public abstract class LogCst extends LogVar {
    /**
     * @return the type the global actions box offers for the constants
     */
    public static int getGlobalAction() {
        return 101;
    }

    /**
     * @return true when the expression names no logical but constants (a number, a constant...)
     */
    public static boolean isCstLogicalFormats(FormatLogicals fl) {
        // A null expression, one without a logical list, or one with an empty list all count as
        // constants only.
        return fl == null || fl.getLogicals() == null || fl.getLogicals().stream().allMatch(l -> l instanceof LogCst);
    }
}
