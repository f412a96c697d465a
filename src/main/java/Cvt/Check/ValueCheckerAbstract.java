package Cvt.Check;

import Cvt.Evaluator.EvaluateHelper;

import Util.Exception.DialogException;

import javax.swing.JTextField;

/**
 * Checks the value typed in a field of a box.
 */
public abstract class ValueCheckerAbstract {
    /**
     * @param ctrl the field, where the user is sent back
     * @param value the value of the text of the field
     * @param data what the value is for, may be null
     * @throws DialogException when the value is refused
     */
    public abstract void check(JTextField ctrl, EvaluateHelper helper, double value, Object data) throws DialogException;
}
