package Cvt.Cmd;

import Cvt.Document;

import java.util.ArrayList;
import java.util.List;

/**
 * Commands done as one, some of which may fail (throw): when a command added with
 * RollBack_On_Failure fails, the commands already done are undone, in the reverse order, and the
 * failure goes on to the caller.
 */
public class CmdArrayFailable extends CmdArray {
    /** What a failure of the command does to the commands done before it. */
    public enum RollBackMode {
        RollBack_On_Failure
    }

    private final List<Command> _cmds = new ArrayList<>();
    private final List<RollBackMode> _modes = new ArrayList<>();

    public CmdArrayFailable(Document doc) {
        super(doc);
    }

    public void add(Command cmd, RollBackMode mode) {
        super.add(cmd);
        _cmds.add(cmd);
        _modes.add(mode);
    }

    @Override
    public void add(Command cmd) {
        add(cmd, null);
    }

    @Override
    public void firstdo() {
        for (int i = 0; i < _cmds.size(); i++) {
            try {
                _cmds.get(i).firstdo();
            } catch (RuntimeException e) {
                if (_modes.get(i) == RollBackMode.RollBack_On_Failure) {
                    for (int j = i - 1; j >= 0; j--) {
                        _cmds.get(j).undo();
                    }
                }
                throw e;
            }
        }
    }
}
