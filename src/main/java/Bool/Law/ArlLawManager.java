package Bool.Law;

import Cvt.Law.Law;
import Cvt.Law.LawManager;
import Cvt.Res.ResCvt;

import java.util.List;
import java.util.Map;

/**
 * The laws of the Boolean engines ("Aralia"): the constant law (a probability) first, which is the
 * default law, the exponential law (a failure rate) and the law of a component tested periodically
 * (failure rate, first test, test interval).
 */
public class ArlLawManager extends LawManager {
    public static final int CST = 0;
    public static final int EXP = 1;
    public static final int TEST = 6;
    /** the names of the laws for the engines, by ID */
    private static final Map<Integer, String> CODES = Map.of(CST, "cst", EXP, "exp", TEST, "test");

    /**
     * Made when the class loads, so its laws are registered before any caller sees the instance.
     */
    private static final ArlLawManager _instance = new ArlLawManager();

    private ArlLawManager() {
        super("Aralia");
        // The default parameter values follow the order of each law's parameters.
        addLaw(CST, ResCvt.getString("LAW_CST"), ResCvt.getString("LAW_CST_DESC"), "0.0");
        addLaw(EXP, ResCvt.getString("LAW_EXP"), ResCvt.getString("LAW_EXP_DESC"), "1.0E-5");
        addLaw(TEST, ResCvt.getString("LAW_TEST"), ResCvt.getString("LAW_TEST_DESC"), "1.0E-5", "0.0", "8760.0");
    }

    public static ArlLawManager getInstance() {
        return _instance;
    }

    /**
     * @return the constant law of that probability
     */
    public Law createCstLaw(double q) {
        // The probability is kept as text: 1.0E-4 gives "1.0E-4".
        return new Law(CST, List.of(String.valueOf(q)));
    }

    /**
     * @return the name of the law for the engines
     */
    public String getLawCode(int id) {
        return CODES.get(id);
    }
}
