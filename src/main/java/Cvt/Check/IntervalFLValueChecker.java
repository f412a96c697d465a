package Cvt.Check;

import Cvt.Evaluator.EvaluateHelper;
import Cvt.Logging.GRIFMessageLog;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.Logical;
import Cvt.Res.ResCvt;

import Util.Logging.GRIFMessages;
import Util.Math.Interval;

/**
 * Checks that an expression (FormatLogicals) is worth a value of the interval. A logical without
 * the property is not checked.
 */
public class IntervalFLValueChecker implements ValueChecker {
    private final Interval _interval;

    public IntervalFLValueChecker(Interval interval) {
        _interval = interval;
    }

    @Override
    public boolean check(EvaluateHelper helper, Object value, Logical log, GRIFMessages msgsOut, String msgKey) {
        Double d = evaluate(helper, value, log, msgsOut, msgKey);
        // A null d is either no property or an error already reported, so no interval message is
        // added.
        if (d == null || _interval.contains(d)) {
            // Passes when the value is in the interval or there is no property; false when
            // evaluation failed.
            return d != null || value == null;
        }
        GRIFMessageLog.addLogicalError(msgsOut, log, ResCvt.msgFormat("CHECK_VALUE_OUT_OF_INTERVAL_MF", ResCvt.getString(msgKey), d, _interval));
        return false;
    }

    /**
     * @return the value of the expression, null when there is none or (reported) when it can't
     *         be evaluated
     */
    static Double evaluate(EvaluateHelper helper, Object value, Logical log, GRIFMessages msgsOut, String msgKey) {
        if (value == null) {
            return null;
        }
        // The property must hold a FormatLogicals; any other non-null value throws
        // ClassCastException.
        Double d = helper.evaluateObjectWitoutError((FormatLogicals) value);
        // NaN is how the helper reports an expression it could not evaluate; here it becomes a
        // reported null.
        if (d.isNaN()) {
            GRIFMessageLog.addLogicalError(msgsOut, log, ResCvt.msgFormat("CHECK_VALUE_NOT_EVALUATED_MF", ResCvt.getString(msgKey), value));
            return null;
        }
        return d;
    }
}
