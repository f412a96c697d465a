package Cvt.Cmd;

import Cvt.Document;

/**
 * Several changes of properties given by a table cell as one command: done, undone and redone
 * together.
 */
public class CmdModifierArray extends CmdLogModifier {
    /**
     * All the changes live here; the logical, key and values of the base class are not used.
     */
    private final CmdArray _cmds;

    public CmdModifierArray(Document doc) {
        super(doc);
        _cmds = new CmdArray(doc);
    }

    public void add(Command cmd) {
        _cmds.add(cmd);
    }

    @Override
    public void firstdo() {
        _cmds.firstdo();
    }

    @Override
    public void undo() {
        _cmds.undo();
    }

    @Override
    public void redo() {
        _cmds.redo();
    }

    @Override
    public boolean noEffect() {
        return _cmds.noEffect();
    }
}
