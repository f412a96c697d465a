package Bool.Doc;

import Cvt.Logical.Logical;
import Cvt.Logical.LogicalWithBuilder;

import ETree.Doc.ELogBarrierLaw;

/**
 * An acceptability level of the cells of the risk matrices (type 58): its name, its colour
 * ("Color") and whether it meets the objective ("Objectif").
 */
public class LogAcceptability extends LogicalWithBuilder {
    public static final int TYPE = 58;

    public LogAcceptability() {
        // An acceptability can be used by both the BDoc and the ELogBarrierLaw managers.
        super(TYPE, BDoc.DM_TYPE, ELogBarrierLaw.DM_TYPE);
    }

    @Override
    public Logical clone() {
        LogAcceptability log = new LogAcceptability();
        log.copy(this);
        return log;
    }
}
