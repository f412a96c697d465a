package Bool.Doc;

import Cvt.Logical.Logical;
import Cvt.Logical.LogicalWithBuilder;

import ETree.Doc.ELogBarrierLaw;

/**
 * A risk matrix (type 57): the consequences placed in it by their severity and frequency.
 */
public class LogMatrixModel extends LogicalWithBuilder {
    public static final int TYPE = 57;

    public LogMatrixModel() {
        // A matrix can be used by both the BDoc and the ELogBarrierLaw managers.
        super(TYPE, BDoc.DM_TYPE, ELogBarrierLaw.DM_TYPE);
    }

    @Override
    public Logical clone() {
        LogMatrixModel log = new LogMatrixModel();
        log.copy(this);
        return log;
    }

    /**
     * @param key what the severities of the matrix measure (property "RiskKey")
     */
    public void setRiskKey(MatrixCoeff key) {
        // The value must be a MatrixCoeff, the type the "RiskKey" property is declared with.
        setProperty("RiskKey", key);
    }
}
