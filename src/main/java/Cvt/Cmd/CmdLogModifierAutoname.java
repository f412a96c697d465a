package Cvt.Cmd;

import Cvt.Document;
import Cvt.Logical.Logical;

/**
 * Makes the name of a logical automatic (its base name and ID) or not; undone, the logical gets
 * its name back.
 */
public class CmdLogModifierAutoname extends CmdLogModifier {
    private Object _oldName;

    public CmdLogModifierAutoname(Document doc) {
        super(doc);
    }

    public CmdLogModifierAutoname(Document doc, Logical log, String key, Object value) {
        super(doc, log, key, value);
    }

    @Override
    public void firstdo() {
        // Read before super.firstdo, as apply may rename the logical through updateAutoname.
        _oldName = _log.getProperty("Name");
        super.firstdo();
    }

    @Override
    protected void apply(Object value) {
        super.apply(value);
        _log.updateAutoname();
    }

    @Override
    public void undo() {
        super.undo();
        // The old name is set after super.undo, so the rename made by updateAutoname is undone
        // too.
        _log.setProperty("Name", _oldName);
    }
}
