package Cvt.Check;

import Cvt.Evaluator.EvaluateHelper;
import Cvt.Logical.Logical;

import Util.Logging.GRIFMessages;

/**
 * Checks the value of one property of a logical (see DefaultLogChecker).
 */
@FunctionalInterface
public interface ValueChecker {
    /**
     * @param helper evaluates the expressions of the document
     * @param value the value of the property
     * @param log the logical checked
     * @param msgsOut gets the errors found
     * @param msgKey the resource key of the label of the property, for the messages
     * @return true when the value is right
     */
    boolean check(EvaluateHelper helper, Object value, Logical log, GRIFMessages msgsOut, String msgKey);
}
