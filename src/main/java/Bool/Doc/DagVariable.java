package Bool.Doc;

import Computation.EngineManager;

import Cvt.Evaluator.EvaluateHelper;

import Util.Appl.Option.OptionsToolsInterface;

import java.io.IOException;

/**
 * A variable of the Boolean DAG the engines compute.
 */
public interface DagVariable {
    /**
     * Writes the variable for the engine.
     *
     * @param formulaWriter gets its equation
     * @param lawsAndParamsWriter gets its law and parameters
     * @param evaluate true to write the values of the parameters, else their expressions
     */
    void printDag(Appendable formulaWriter, Appendable lawsAndParamsWriter, EvaluateHelper evaluator, boolean evaluate, EngineManager engine,
            OptionsToolsInterface opts) throws IOException;

    /**
     * Sets (incr) or clears the flag on the variable and on what it uses.
     */
    void flagDAGChildren(long flag, boolean incr, OptionsToolsInterface opts);
}
