package Petro.Cmd;

import Cvt.Cmd.Command;
import Cvt.Document;

import Petro.Doc.OLogFlow;

/**
 * Swaps two flows in the order of the flows; undone by swapping them back.
 */
public class OCmdChgOrderFlow extends Command {
    private final OLogFlow _a;
    private final OLogFlow _b;

    public OCmdChgOrderFlow(Document doc, OLogFlow a, OLogFlow b) {
        super(doc);
        _a = a;
        _b = b;
    }

    @Override
    public void firstdo() {
        _doc.getLogicalManager().swap(_a, _b);
    }

    @Override
    public void undo() {
        // A swap is its own inverse: swapping the same two flows again restores the order, and
        // redo swaps once more.
        firstdo();
    }

    @Override
    public void redo() {
        firstdo();
    }
}
