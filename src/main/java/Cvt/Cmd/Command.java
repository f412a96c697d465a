package Cvt.Cmd;

import Cvt.Document;

/**
 * A change of a document: done once by firstdo, then undone and redone from the document's undo
 * list (Document.addCommandUndo).
 */
public abstract class Command {
    protected Document _doc;

    public Command(Document doc) {
        _doc = doc;
    }

    public Document getDoc() {
        return _doc;
    }

    /** Does the change the first time. */
    public abstract void firstdo();

    /** Undoes the change; nothing by default. */
    public void undo() {
    }

    /** Does the change again after an undo; nothing by default. */
    public void redo() {
    }

    /**
     * @return false when the change can't be undone: the undo list is then emptied
     */
    public boolean isUndoable() {
        // A command is undoable unless it says otherwise, so by default it is pushed on the undo
        // list.
        return true;
    }

    /**
     * @return true when the command changed nothing
     */
    public boolean noEffect() {
        // By default every command counts as a change of the document.
        return false;
    }
}
