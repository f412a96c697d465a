/*
 * Adds a logical to a manager on do and redo, and takes it out on undo; the same logical object
 * goes in and out each time.
 */
package Cvt.Cmd;

import Cvt.Document;
import Cvt.Logical.DataManager;
import Cvt.Logical.Logical;

/**
 * Adds a logical to a logical manager.
 */
public class CmdLogDataAdd extends Command {
    private final DataManager _mng;
    private final Logical _log;

    public CmdLogDataAdd(Document doc, DataManager mng, Logical log) {
        super(doc);
        _mng = mng;
        _log = log;
    }

    @Override
    public void firstdo() {
        _mng.add(_log);
    }

    @Override
    public void undo() {
        _mng.remove(_log);
    }

    @Override
    public void redo() {
        _mng.add(_log);
    }
}
