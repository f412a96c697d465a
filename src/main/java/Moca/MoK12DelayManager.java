package Moca;

import Cvt.Evaluator.EvaluateHelper;
import Cvt.Law.Law;
import Cvt.Law.LawManager;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.Logical;
import Cvt.Res.ResCvt;

import Util.Logging.GRIFMessages;

/**
 * The laws of the delays and of the firings of the transitions of the Petri nets ("Delay12",
 * "Fire12"), as the simulation engine reads them.
 */
public class MoK12DelayManager extends LawManager {
    public static final int LAW_DIRAC = 0;
    public static final int LAW_EXP = 1;
    public static final int LAW_UNIFORM = 2;
    public static final int LAW_WEIBULL = 3;

    private MoK12DelayManager(String id) {
        super(id);
        // These IDs are the ones isCorrectLambda compares. The last arguments are default
        // parameters, e.g. a rate of 1e-3 for the exponential law.
        addLaw(LAW_DIRAC, "drc", "Dirac (delay)", "0");
        addLaw(LAW_EXP, "exp", "Exponential (lambda)", "1e-3");
        addLaw(LAW_UNIFORM, "uni", "Uniform (min;max)", "0", "1");
        addLaw(LAW_WEIBULL, "wbl", "Weibull (eta;beta)", "1000", "1");
    }

    /** Registers the managers of the delays and of the firings, once. */
    public static synchronized void registerManagers() {
        // Synchronized, and both managers are built together, so checking "Delay12" alone keeps a
        // second call from building either again.
        if (getManager("Delay12") == null) {
            new MoK12DelayManager("Delay12");
            new MoK12DelayManager("Fire12");
        }
    }

    /**
     * Checks that the rate of an exponential delay is not 0 (the transition would never fire).
     *
     * @return false, with a warning in the messages, when the rate evaluates to 0
     */
    public static boolean isCorrectLambda(Law law, Logical log, GRIFMessages msgsOut, EvaluateHelper helper) {
        if (law.getID() != LAW_EXP) {
            return true;
        }
        String txt = law.toString();
        // The text between the first '(' and the last ')': "exp(k*2)" gives "k*2".
        String lambda = txt.substring(txt.indexOf('(') + 1, txt.lastIndexOf(')'));
        Double value = helper.evaluateObjectWitoutError(new FormatLogicals(lambda));
        // Only a value exactly 0 is reported; any other rate passes.
        if (value == 0) {
            msgsOut.addError(ResCvt.msgFormat("VERIFY_LAMBDA_NULL_MF", log.getUserUnderstandableName()));
            return false;
        }
        return true;
    }
}
