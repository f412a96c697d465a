package Cvt.Logical.FormatLogicals;

import java.util.Collection;

/**
 * A compiler that compiles nothing: it gathers the expressions it is given.
 */
public class RecupFL implements FormatLogsCompiler {
    /**
     * Every expression given goes to the sink; whether repeats are kept is up to the collection.
     */
    private final Collection<FormatLogicals> _sink;

    /**
     * @param sink gets each expression given
     */
    public RecupFL(Collection<FormatLogicals> sink) {
        _sink = sink;
    }

    @Override
    public boolean action(FormatLogicals fl) {
        _sink.add(fl);
        // Always true, so this compiler never stops the caller from giving the next expression.
        return true;
    }
}
