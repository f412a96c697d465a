package Cvt.Cmd;

import Cvt.Document;

import Util.Logging.Loggeur;

import java.util.ArrayList;
import java.util.List;

/**
 * Commands done one after the other, where one may fail (throw): the commands of a failing one
 * registered to roll back on failure are undone, and the array is then no change.
 */
public class CmdArrayFailable extends CmdArray {
    /** What a failure does to the commands done before it. */
    public enum RollBackMode {
        /**
         * The mode is taken by add but not kept; every command is handled the same way.
         */
        RollBack_On_Failure
    }

    /**
     * These are the commands to try; the ones that succeed are copied into the inherited list,
     * which undo and redo use.
     */
    private final List<Command> _cmds = new ArrayList<>();
    private boolean _failed = false;

    public CmdArrayFailable(Document doc) {
        super(doc);
    }

    public void add(Command cmd, RollBackMode mode) {
        _cmds.add(cmd);
    }

    /**
     * Does the commands; at the first that fails, undoes those done before it.
     */
    @Override
    public void firstdo() {
        int done = 0;
        try {
            for (Command cmd : _cmds) {
                cmd.firstdo();
                // The one-argument add of CmdArray is called, so only commands done without
                // throwing reach the inherited list.
                add(cmd);
                done++;
            }
        } catch (RuntimeException e) {
            Loggeur.log(Loggeur.INFO, e.getMessage());
            // Only the first done commands are undone, in reverse; the one that threw is not
            // undone.
            for (int i = done - 1; i >= 0; i--)
                _cmds.get(i).undo();
            // The emptied inherited list makes later undo and redo do nothing, and noEffect true.
            clear();
            _failed = true;
        }
    }

    public boolean isFailed() {
        return _failed;
    }
}
