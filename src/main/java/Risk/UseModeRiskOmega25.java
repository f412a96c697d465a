package Risk;

import Cvt.Document;

/**
 * The Omega 25 mode of the risk studies (the program Risk): the mode is set on the documents of
 * that program only, so no document of the Boolean program is in it.
 */
public class UseModeRiskOmega25 {
    private UseModeRiskOmega25() {
    }

    /**
     * @return true when the document is studied in the Omega 25 mode
     */
    public static boolean isCurrent(Document doc) {
        return false;
    }
}
