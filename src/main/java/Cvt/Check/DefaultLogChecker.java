package Cvt.Check;

import Cvt.Evaluator.EvaluateHelper;
import Cvt.Logical.Logical;

import Util.Logging.GRIFMessages;

import java.util.ArrayList;
import java.util.List;

/**
 * Checks one property of the logicals of one type with its value checkers; given to the
 * definition of the type (LogTypeDefine.LogTypeDefineBuilder.checker).
 */
public class DefaultLogChecker {
    /**
     * Only logicals of this type are checked (isChecked); the others pass.
     */
    protected final int _dataType;
    protected final String _propKey;
    protected final String _msgKey;
    private final List<ValueChecker> _valueCheckers = new ArrayList<>();

    /**
     * @param dataType the type of the logicals checked
     * @param propKey the property checked
     * @param msgKey the resource key of the label of the property, for the messages
     */
    public DefaultLogChecker(int dataType, String propKey, String msgKey) {
        _dataType = dataType;
        _propKey = propKey;
        _msgKey = msgKey;
    }

    public String getPropKey() {
        return _propKey;
    }

    public String getMsgKey() {
        return _msgKey;
    }

    public void addValueChecker(ValueChecker checker) {
        _valueCheckers.add(checker);
    }

    /**
     * @return true when the logical is one the checker checks: one of its type
     */
    public boolean isChecked(Logical log) {
        return log.getDataType() == _dataType;
    }

    /**
     * Runs every value checker on the property of the logical, when the checker checks it.
     *
     * @return true when all found the value right
     */
    public boolean check(Logical log, EvaluateHelper helper, GRIFMessages msgs) {
        // A logical of another type passes untouched, so one checker can be run on every logical.
        if (!isChecked(log)) {
            return true;
        }
        Object value = log.getProperty(_propKey);
        boolean resultOK = true;
        // The &= does not stop at the first refusal, so every checker runs and every error is
        // reported in one pass.
        for (ValueChecker checker : _valueCheckers) {
            resultOK &= checker.check(helper, value, log, msgs, _msgKey);
        }
        return resultOK;
    }
}
