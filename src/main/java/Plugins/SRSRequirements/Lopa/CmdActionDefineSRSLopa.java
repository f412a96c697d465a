package Plugins.SRSRequirements.Lopa;

import Computation.Case.CaseAnalysis;
import Computation.Ihm.CAResultSelectorBox;

import Cvt.Appl;
import Cvt.Cmd.CmdLogModifier;
import Cvt.Document;
import Cvt.Logical.Logical;

/**
 * Gives an SRS the result of the default case its requirement follows: picked in the results
 * (a target required), or the one given, read again. Undoable.
 */
public class CmdActionDefineSRSLopa extends CmdLogModifier {
    private final boolean _pick;

    /** The result is picked by the user. */
    public CmdActionDefineSRSLopa(Document doc, Logical log, String propKey) {
        // The new value stays null until firstdo has the user pick it.
        super(doc, log, propKey, null);
        _pick = true;
    }

    /** The result of newValue (a SRSReqLogPropLopa) is read again. */
    public CmdActionDefineSRSLopa(Document doc, Logical log, String propKey, Object newValue) {
        super(doc, log, propKey, newValue);
        _pick = false;
    }

    @Override
    public void firstdo() {
        CaseAnalysis ca = _doc.getResultBank().getDefaultCaseAnalysis();
        if (_pick) {
            // Starts from the current value, so a cancelled box, or no default case, leaves the
            // property as it was.
            _newValue = _log.getProperty(_key);
            if (ca != null) {
                CAResultSelectorBox box = new CAResultSelectorBox(Appl.getAppl().getCurrentWindowFocusOwner(), true);
                box.setCase(ca);
                if (box.DoModal()) {
                    // Only the path is known here; its value is read just below.
                    _newValue = new SRSReqLogPropLopa(box.getPath(), null);
                }
            }
        }
        // Runs for a picked or a given value alike; with no default case the value is kept unread.
        if (ca != null && _newValue instanceof SRSReqLogPropLopa) {
            SRSReqLogPropLopa read = ((SRSReqLogPropLopa) _newValue).read(ca);
            if (read != null) {
                // When the case no longer has that result, the value is kept as it was.
                _newValue = read;
            }
        }
        // The property is set only once the new value is settled.
        super.firstdo();
    }
}
