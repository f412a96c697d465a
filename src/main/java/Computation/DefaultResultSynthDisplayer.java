package Computation;

import Computation.Case.CaseAnalysis;

import Cvt.Appl;
import Cvt.Logging.GRIFMessagesBox;

import Util.Logging.GRIFMessages;
import Util.Logging.Loggeur;

/**
 * Tells the user how a computation went: the messages it gave, in the window of the program.
 */
public class DefaultResultSynthDisplayer {
    /**
     * Logs the messages of the computation of the case and shows them in the window of the program
     * (none in the tests).
     */
    public void display(CaseAnalysis ca, GRIFMessages msgs) {
        // An empty message list is neither logged nor shown.
        if (msgs.isEmpty()) {
            return;
        }
        Loggeur.log(Loggeur.INFO, ca.getDisplayedName() + ": " + msgs.getMessages());
        Appl appl = Appl.getAppl();
        // Without an application or its frame, as in the tests, the messages are only logged.
        if (appl != null && appl.getFrame() != null) {
            GRIFMessagesBox.showMessages(appl.getFrame(), msgs);
        }
    }
}
