package Risk;

import Cvt.Document;

/**
 * The Omega 25 post-processing of the risk matrix computations of a bow-tie. A document option
 * (section "UseMode", key "RiskOmega25"), off by default.
 */
public class UseModeRiskOmega25 {
    private UseModeRiskOmega25() {
    }

    public static boolean isCurrent(Document doc) {
        // This option shares the RiskCo section but has its own key.
        return doc.getDocOptions().isProperty(UseModeRiskCo.OPTION_SECTION, "RiskOmega25");
    }
}
