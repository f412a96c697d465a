package Cvt.Check;

import Cvt.Evaluator.EvaluateHelper;
import Cvt.Logging.GRIFMessageLog;
import Cvt.Logical.Logical;
import Cvt.Res.ResCvt;

import Util.Logging.GRIFMessages;

/**
 * Checks that an expression (FormatLogicals) is worth a whole number, 0 or more (a count). A
 * logical without the property is not checked.
 */
public class IntegerFLValueChecker implements ValueChecker {
    @Override
    public boolean check(EvaluateHelper helper, Object value, Logical log, GRIFMessages msgsOut, String msgKey) {
        // An expression that can't be evaluated is already reported here and comes back as null.
        Double d = IntervalFLValueChecker.evaluate(helper, value, log, msgsOut, msgKey);
        // The value must be 0 or more and whole: 3.0 passes, 2.5 and -1.0 are refused.
        if (d == null || (d >= 0 && d == Math.rint(d))) {
            // With d null, true only when the logical has no property; a failed evaluation gives
            // false without a second message.
            return d != null || value == null;
        }
        GRIFMessageLog.addLogicalError(msgsOut, log, ResCvt.msgFormat("CHECK_VALUE_NOT_INTEGER_MF", ResCvt.getString(msgKey), d));
        return false;
    }
}
