/*
 * Deletes a logical from a manager; when it is an attribute, every logical holding a value for it
 * first gets a copy of its values without it, through a CmdLogChgAttVal kept in _values.
 */
package Cvt.Cmd;

import Cvt.Att.Attribut;
import Cvt.Att.Cmd.CmdLogChgAttVal;
import Cvt.Document;
import Cvt.Logical.AssocValues;
import Cvt.Logical.DataManager;
import Cvt.Logical.Logical;

import java.util.ArrayList;
import java.util.List;

/**
 * Removes a logical from a logical manager; an attribute removed takes its values off the
 * logicals, undone with it.
 */
public class CmdLogDataDel extends Command {
    private final DataManager _mng;
    private final Logical _log;
    private final CmdArray _values;

    public CmdLogDataDel(Document doc, DataManager mng, Logical log) {
        super(doc);
        _mng = mng;
        _log = log;
        _values = new CmdArray(doc);
    }

    @Override
    public void firstdo() {
        if (_log instanceof Attribut) {
            List<Logical> logs = new ArrayList<>();
            _mng.iterator(_mng.getTypesLogical()).forEachRemaining(logs::add);
            for (Logical log : logs) {
                AssocValues values = (AssocValues) log.getProperty("Atts");
                if (values != null && values.get((Attribut) _log) != null) {
                    // A copy is changed and handed to the command, so the values object the
                    // logical holds is not altered in place.
                    values = new AssocValues(values);
                    values.put((Attribut) _log, null);
                    Command cmd = new CmdLogChgAttVal(_doc, log, "Atts", values);
                    cmd.firstdo();
                    _values.add(cmd);
                }
            }
        }
        _mng.remove(_log);
    }

    @Override
    public void undo() {
        // The logical goes back before its attribute values are restored, the reverse of the order
        // in firstdo.
        _mng.add(_log);
        _values.undo();
    }

    @Override
    public void redo() {
        _values.redo();
        _mng.remove(_log);
    }
}
