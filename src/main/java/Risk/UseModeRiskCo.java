package Risk;

import Cvt.Document;

/**
 * The RiskCo look of a bow-tie: the barriers drawn with their status bars or criticality stripes.
 * A document option (section "UseMode", key "RiskCo"), off by default.
 */
public class UseModeRiskCo {
    public static final String OPTION_SECTION = "UseMode";
    public static final String OPTION_KEY = "RiskCo";

    private UseModeRiskCo() {
    }

    public static boolean isCurrent(Document doc) {
        // UseModeRiskOmega25 reuses OPTION_SECTION, so changing it moves both options.
        return doc.getDocOptions().isProperty(OPTION_SECTION, OPTION_KEY);
    }
}
