package Cvt.Logical.FormatLogicals;

/**
 * A property value holding expressions of its own: it gives them to the compiler.
 */
public interface CompilFormater {
    /**
     * Lets the compiler reach expressions held inside a property value, not only the logical's
     * own.
     */
    void compilFormat(FormatLogsCompiler lfc);
}
