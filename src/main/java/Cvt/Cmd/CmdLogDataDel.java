package Cvt.Cmd;

import Cvt.Document;
import Cvt.Logical.DataManager;
import Cvt.Logical.Logical;

/**
 * Removes a logical from a logical manager.
 */
public class CmdLogDataDel extends Command {
    private final DataManager _mng;
    private final Logical _log;

    public CmdLogDataDel(Document doc, DataManager mng, Logical log) {
        super(doc);
        _mng = mng;
        _log = log;
    }

    @Override
    public void firstdo() {
        _mng.remove(_log);
    }

    @Override
    public void undo() {
        _mng.add(_log);
    }

    @Override
    public void redo() {
        _mng.remove(_log);
    }
}
