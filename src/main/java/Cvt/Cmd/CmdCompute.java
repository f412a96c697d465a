package Cvt.Cmd;

import Computation.Case.CaseAnalysis;

import Cvt.Document;

/**
 * Computes a case of the document with its engine; the document is not changed, so nothing is to
 * undo.
 */
public abstract class CmdCompute extends Command {
    protected final CaseAnalysis _ca;

    public CmdCompute(Document doc, CaseAnalysis ca) {
        super(doc);
        _ca = ca;
    }

    public CaseAnalysis getCaseAnalysis() {
        return _ca;
    }

    /**
     * No undo entry is needed, since computing leaves the document as it was.
     */
    @Override
    public boolean isUndoable() {
        return false;
    }
}
