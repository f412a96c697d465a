package Computation.Ihm;

import Computation.Case.CaseAnalysis;

import Cvt.Document;

/**
 * Reads again the results saved of a case before they are shown, while the user waits.
 */
public class LoadCasesBoxWaiting {
    private final Document _doc;
    private final CaseAnalysis _ca;

    /**
     * @param doc the document of the case
     * @param ca the case to load
     * @param after what to run once loaded, null for nothing
     */
    public LoadCasesBoxWaiting(Document doc, CaseAnalysis ca, Runnable after) {
        _doc = doc;
        _ca = ca;
    }

    /**
     * Loads the case.
     *
     * @return true when it is loaded
     */
    public boolean DoModal() {
        return _ca.isLoaded();
    }
}
