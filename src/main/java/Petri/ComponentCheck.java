package Petri;

import Cvt.Cmd.CmdArray;
import Cvt.Logical.DataManager;
import Cvt.Res.ResCvt;

import Util.Exception.DialogException;
import Util.Exception.GrifException;

import java.awt.Component;

import javax.swing.JTextField;

/**
 * Checks of the values typed in the boxes: a constant is a number or an expression of numbers and
 * constants of the document.
 */
public class ComponentCheck {
    /**
     * @param comp the component the user is sent back to, may be null
     * @throws DialogException when the code is no constant expression
     */
    public static void checkConstant(DataManager mng, CmdArray cmds, Component comp, String code) throws DialogException {
        try {
            getCstValue(mng, code);
        } catch (GrifException e) {
            throw new DialogException(e.getMessage(), comp);
        }
    }

    /**
     * @throws DialogException when the text of the field is no constant expression
     */
    public static void checkConstant(DataManager mng, CmdArray cmds, JTextField field) throws DialogException {
        checkConstant(mng, cmds, field, field.getText());
    }

    /**
     * @return the value of the constant expression
     * @throws GrifException when the code has no value
     */
    public static double getCstValue(DataManager mng, String code) throws GrifException {
        try {
            return mng.getEvaluateHelper().evaluate(code);
        } catch (IllegalArgumentException | IndexOutOfBoundsException | NullPointerException e) {
            throw new GrifException(ResCvt.getString("DLG_MSG_VALUE_ERROR") + ": " + code);
        }
    }
}
