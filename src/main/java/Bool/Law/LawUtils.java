package Bool.Law;

import Cvt.Cmd.CmdArray;
import Cvt.Document;
import Cvt.Evaluator.EvaluateHelper;
import Cvt.Law.Law;
import Cvt.Law.LawException;
import Cvt.Law.ParamNamed;
import Cvt.Logical.DataManager;
import Cvt.Logical.FormatLogicals.DefaultFormatLogsVerifyHelper;
import Cvt.Logical.Logical;
import Cvt.Res.ResCvt;

import Util.Exception.GrifException;
import Util.Logging.GRIFMessages;

import com.total.albizia.api.AlbiExpression;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.function.Consumer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Checks of the laws of the Boolean engines ("Aralia", ArlLawManager).
 */
public class LawUtils {
    /** a name of an expression, not inside a number or after a '.', nor followed by '(' */
    private static final Pattern NAME = Pattern.compile("(?<![\\w.])[A-Za-z_][A-Za-z0-9_]*(?!\\w|\\s*\\()");

    /**
     * @return true when the law is one of the family with its parameters, else the error is added
     */
    public static boolean verifyLaw(Law law, Document doc, GRIFMessages mess) {
        try {
            // The check parses the law's text. A parse error is added to mess instead of being
            // thrown.
            ArlLawManager.getInstance().parseLaw(law.toString());
            return true;
        } catch (LawException e) {
            mess.addError(e.getMessage());
            return false;
        }
    }

    /**
     * @return the expression of the law for the engine, with its singular points: the tests of a
     *         tested law (6)
     */
    public static AlbiExpression getAlbiExpression(Document doc, Law law, GRIFMessages mess) {
        AlbiExpression expression = new AlbiExpression();
        // Only a tested law has singular points. A null law and any other law give an empty
        // expression.
        if (law != null && law.getID() == ArlLawManager.TEST) {
            EvaluateHelper helper = doc.getLogicalManager().getEvaluateHelper();
            // Both the first test and the period are evaluated with the document's parameters.
            expression.setPeriodicSingularPoints(law.getParamWithID(ParameterMathTypeArl.T0).getDoubleValue(helper),
                    law.getParamWithID(ParameterMathTypeArl.PERIOD).getDoubleValue(helper));
        }
        return expression;
    }

    /**
     * Checks the expression of a parameter against the data of the manager: it may use only
     * constants, and only constants it has (none is created).
     *
     * @param onError gets each error
     * @return true when it is right
     */
    public static boolean verifyParamExpression(String paramTxt, DataManager mng, Consumer<String> onError) {
        DefaultFormatLogsVerifyHelper checker = new DefaultFormatLogsVerifyHelper() {
            @Override
            protected boolean createMissingParameters(CmdArray cmds, DataManager m, Set<String> names, boolean auto, boolean isVar) {
                names.forEach(n -> onError.accept(ResCvt.msgFormat("VERIFY_PARAM_UNKNOWN_DATA_MF", n)));
                return false;
            }
        };
        try {
            return checker.verifySyntax(mng, new CmdArray(mng.getDoc()), true, checker.getDefaultExpressionTarget(), false, paramTxt);
        } catch (GrifException e) {
            onError.accept(e.getMessage());
            return false;
        }
    }

    /**
     * @return the data of the manager the named parameters of the law use
     */
    public static Set<Logical> getDataUsed(Law law, DataManager mng) {
        // A linked set keeps first-use order and drops duplicates. A null law gives an empty set.
        Set<Logical> used = new LinkedHashSet<>();
        for (int i = 0; law != null && i < law.getNbrParam(); i++) {
            // Only named parameters are scanned; numbers cannot use data.
            if (law.getParamAt(i) instanceof ParamNamed) {
                Matcher m = NAME.matcher(law.getParamAt(i).getText());
                while (m.find()) {
                    Logical data = mng.findByNamespace(101, m.group());
                    // Names that are not parameters of this manager (type 101) are skipped.
                    if (data != null) {
                        used.add(data);
                    }
                }
            }
        }
        return used;
    }
}
