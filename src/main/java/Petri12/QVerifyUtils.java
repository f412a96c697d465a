package Petri12;

import Cvt.Logging.GRIFMessageLog;
import Cvt.Logical.DataManager;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.LogCst;
import Cvt.Logical.Logical;
import Cvt.Res.ResCvt;

import Util.Appl.Option.OptionsToolsInterface;
import Util.Logging.GRIFMessages;

/**
 * Checks of the values given to the data of a Petri12 model.
 */
public class QVerifyUtils {
    /**
     * @return the value of the code, NaN when it names data that are not constants (a variable
     *         expression), null when it has no value (the error added to mess when given)
     */
    public static Double getCstValueIfPossible(DataManager mng, Logical log, GRIFMessages mess, String code, String desc) {
        try {
            return mng.getEvaluateHelper().evaluate(code);
        } catch (IllegalArgumentException | IndexOutOfBoundsException e) {
            // A failed evaluation gives NaN only when the code holds a letter or underscore and
            // each name in it is a datum of the manager or a known function. Anything else is an
            // error and gives null.
            if (code != null && code.matches(".*[A-Za-z_].*") && !isUnknownName(mng, code)) {
                return Double.NaN;
            }
        }
        if (mess != null && log != null) {
            GRIFMessageLog.addLogicalError(mess, log, desc + ": " + ResCvt.getString("DLG_MSG_VALUE_ERROR") + ": " + code);
        }
        return null;
    }

    /** @return true when a name of the code is no data of the manager */
    private static boolean isUnknownName(DataManager mng, String code) {
        // Splits at every char that is not a letter, digit or underscore. Pieces starting with a
        // digit are numbers and are skipped: "2*Lambda+1e3" looks up Lambda alone.
        for (String name : code.split("[^A-Za-z0-9_]+")) {
            if (!name.isEmpty() && Character.isJavaIdentifierStart(name.charAt(0)) && mng.findByNamespace(100, name) == null
                    && !mng.getEvaluateHelper().getFunctions().contains(name)) {
                return true;
            }
        }
        return false;
    }

    /**
     * @return true when the code is a number or an expression of numbers alone
     */
    public static boolean isNumberExpression(DataManager mng, String code) {
        try {
            // Exceptions other than these two are not caught and go to the caller.
            new Cvt.Evaluator.EvaluateHelper(null).evaluate(code);
            return true;
        } catch (IllegalArgumentException | IndexOutOfBoundsException e) {
            return false;
        }
    }

    /**
     * @return false, the error added, when the definition given to the constant name of a model
     *         names other data than constants
     */
    public static boolean isCorrectConstant(Logical log, GRIFMessages mess, OptionsToolsInterface opts, FormatLogicals define, String name) {
        if (LogCst.isCstLogicalFormats(define)) {
            return true;
        }
        GRIFMessageLog.addLogicalError(mess, log, name + " - " + ResCvt.getString("VERIFY_CST_DEFINE_NOT_CST"));
        return false;
    }

    /**
     * @return false, the error added, when the definition given to the name of a model names data
     *         no more in the document
     */
    public static boolean isWithoutDetach(Logical log, GRIFMessages mess, OptionsToolsInterface opts, FormatLogicals define, String name) {
        // No definition, no data in it, or no document to look in: nothing to check, so this
        // counts as correct.
        if (define == null || define.getLogicals() == null || log.getDoc() == null) {
            return true;
        }
        DataManager mng = log.getDoc().getLogicalManager();
        for (Logical used : define.getLogicals()) {
            // Stops at the first datum no longer in the manager, so at most one error is added.
            if (!mng.contains(used.getDataType(), used)) {
                GRIFMessageLog.addLogicalError(mess, log, name + " - " + ResCvt.msgFormat("VERIFY_DATA_DETACHED_MF", used.getProperty("Name")));
                return false;
            }
        }
        return true;
    }
}
