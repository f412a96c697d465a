package Cvt.Logical.FormatLogicals;

import Cvt.Cmd.CmdArray;
import Cvt.Logical.DataManager;

import Util.Exception.GrifException;

/**
 * Checks expressions against a logical manager, and creates the data they name that do not exist.
 */
public interface FormatLogsVerifyHelper extends FormatLogsCompiler {
    /**
     * @param mng the manager the names are looked up in
     * @param cmds the commands creating the missing data are added to it
     * @param cst true when the expression may only use constants
     * @param target the type the expression gives a value to
     * @param autoCreate true to create the missing data without asking
     * @param code the expression
     * @return true when the expression is right (after creating the data it missed)
     * @throws GrifException when the expression is wrong
     */
    boolean verifySyntax(DataManager mng, CmdArray cmds, boolean cst, int target, boolean autoCreate, String code) throws GrifException;

    /** Sets what action(...) checks the expressions against (see verifySyntax). */
    void init(DataManager mng, CmdArray cmds, boolean cst, int target, boolean autoCreate);

    /**
     * @return true when the user cancelled the creation of a missing data
     */
    boolean getUserInterrupt();

    /**
     * @return the type expressions give a value to when none is said
     */
    int getDefaultExpressionTarget();
}
