package Bool.Doc;

import Bool.Law.ArlLawManager;

import Computation.EngineManager;

import Cvt.Evaluator.EvaluateHelper;
import Cvt.Law.Law;
import Cvt.Logical.Logical;

import Util.Appl.Option.OptionsToolsInterface;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Writing of the Boolean models for the engines.
 */
public class BooleanManagerUtils {
    /**
     * Writes a variable with a law (WithLawBehavior): when forced, its equation (true or false);
     * else its law with its parameters.
     *
     * @param evaluate true to write the values of the parameters, else their expressions
     * @param isGate not read: a variable with a law is a leaf of the DAG
     */
    public static void printEquation(Logical log, Appendable formula, Appendable lawsAndParams, EvaluateHelper evaluator, boolean evaluate,
            EngineManager engine, OptionsToolsInterface opts, boolean isGate) throws IOException {
        // The logical must implement WithLawBehavior, or the cast throws.
        WithLawBehavior var = (WithLawBehavior) log;
        String name = String.valueOf(log.getProperty("Name"));
        // A forced variable is written as a constant: TRUE gives "true", FALSE gives "false". Its
        // law is not written.
        if (var.isForced()) {
            engine.writeEquation(formula, name, String.valueOf(!var.isForcedToFalse()));
            return;
        }
        // A variable that is not forced must have a law; a missing one makes getNbrParam throw.
        Law law = var.getLaw();
        List<String> params = new ArrayList<>();
        for (int i = 0; i < law.getNbrParam(); i++) {
            StringBuilder sb = new StringBuilder();
            try {
                law.getParamAt(i).writeForEngine(sb, evaluator, evaluate, engine);
            } catch (Exception e) {
                // Any failure while writing a parameter becomes an IOException that keeps its
                // cause.
                throw new IOException(e.getMessage(), e);
            }
            params.add(sb.toString());
        }
        // The parameters are in the law's own order. getLawCode returns null for an ID it does not
        // map.
        engine.writeLaw(lawsAndParams, name, ArlLawManager.getInstance().getLawCode(law.getID()), params);
    }
}
