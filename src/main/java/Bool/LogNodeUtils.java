package Bool;

import Bool.Doc.DagVariable;
import Bool.Doc.FailureMode;
import Bool.Law.LawUtils;

import Cvt.Logical.Logical;

import Util.Appl.Option.OptionsToolsInterface;

/**
 * Walks of the Boolean DAG.
 */
public class LogNodeUtils {
    /**
     * Sets (incr) or clears the flag on the data the law of the variable uses.
     */
    public static void flagDataUsedByDagVariable(DagVariable var, long flag, boolean incr, OptionsToolsInterface opts) {
        // The variable must also be a Logical and a FailureMode, or these casts throw
        // ClassCastException.
        Logical log = (Logical) var;
        // Each data item the law uses gets the flag set when incr is true and cleared otherwise.
        LawUtils.getDataUsed(((FailureMode) var).getLaw(), log.getDoc().getLogicalManager()).forEach(d -> d.changeFlag(flag, incr));
    }
}
