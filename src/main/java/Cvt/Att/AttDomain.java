package Cvt.Att;

import Cvt.Att.Constraint.AttConstraint;
import Cvt.Att.Evaluator.AttEvaluateHelper;
import Cvt.Res.ResCvt;

/**
 * The kinds of values of an attribute.
 */
public enum AttDomain {
    BOOL, INT, FLOAT, STRING, LOGICAL;

    /**
     * @return the helper reading the values of the domain under the constraint (may be null)
     */
    public AttEvaluateHelper getEvaluateHelper(AttConstraint constraint) {
        // Always a new helper. The constraint may be null.
        return new AttEvaluateHelper(this, constraint);
    }

    @Override
    public String toString() {
        // The shown text comes from the resources, for example ATT_DOMAIN_INT. Use name() for
        // anything saved.
        return ResCvt.getString("ATT_DOMAIN_" + name());
    }
}
