package Cvt.Logical.FormatLogicals;

/**
 * Compiles expressions: given each expression of a logical by Logical.compilFormat.
 */
public interface FormatLogsCompiler {
    /**
     * @return false when the expression could not be compiled
     */
    boolean action(FormatLogicals fl);
}
