package Computation.Ihm;

import Computation.Case.CaseAnalysis;
import Computation.ComputeManager;
import Computation.WrongResultsComputationException;

import Cvt.Document;

import Util.Logging.Loggeur;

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
     * Loads the case: its engine reads back the results of its files. A failure is logged.
     *
     * @return true when it is loaded
     */
    public boolean DoModal() {
        // A loaded case is not read again.
        if (!_ca.isLoaded()) {
            try {
                ComputeManager.getEngine(_ca.getEngineId()).loadCaseAnalysis(_doc, _ca);
                // Marked loaded only when the engine returns without exception. After a failure
                // the case stays unloaded, so a later call tries again.
                _ca.setLoaded(true);
            } catch (WrongResultsComputationException e) {
                Loggeur.log(e);
            }
        }
        return _ca.isLoaded();
    }
}
