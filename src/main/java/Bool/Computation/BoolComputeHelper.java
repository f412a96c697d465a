package Bool.Computation;

import Computation.EngineComputeHelper;

import Cvt.Document;
import Cvt.Logical.Logical;

/**
 * The context of a computation of the Boolean engine: the engine names the consequences (44) and
 * the risk matrices (57) by their names.
 */
public class BoolComputeHelper extends EngineComputeHelper {
    private static final int[] NAMED_TYPES = { 44, 57 };

    public BoolComputeHelper(Document doc) {
        super(doc);
    }

    @Override
    public Logical findLogical(String engineId) {
        for (int type : NAMED_TYPES) {
            Logical log = _doc.getLogicalManager().findByName(type, engineId);
            if (log != null) {
                return log;
            }
        }
        return null;
    }
}
