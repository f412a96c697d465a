/*
 * Groups commands so the undo list takes them as one: each is done and redone in the order added,
 * and undone from the last back.
 */
package Cvt.Cmd;

import Cvt.Document;

import java.util.ArrayList;
import java.util.List;

/**
 * Commands done, undone and redone as one: undone in the reverse order.
 */
public class CmdArray extends Command {
    private final List<Command> _cmds = new ArrayList<>();

    public CmdArray(Document doc) {
        super(doc);
    }

    public void add(Command cmd) {
        _cmds.add(cmd);
    }

    public int sizeOfCmds() {
        return _cmds.size();
    }

    public void clear() {
        _cmds.clear();
    }

    @Override
    public void firstdo() {
        _cmds.forEach(Command::firstdo);
    }

    @Override
    public void undo() {
        // Undone from the last added to the first, so each command is undone on the state it left;
        // with commands a then b, b is undone before a.
        for (int i = _cmds.size() - 1; i >= 0; i--) {
            _cmds.get(i).undo();
        }
    }

    @Override
    public void redo() {
        _cmds.forEach(Command::redo);
    }

    @Override
    public boolean isUndoable() {
        // An empty array counts as undoable and of no effect, since allMatch on no element is
        // true.
        return _cmds.stream().allMatch(Command::isUndoable);
    }

    @Override
    public boolean noEffect() {
        return _cmds.stream().allMatch(Command::noEffect);
    }
}
