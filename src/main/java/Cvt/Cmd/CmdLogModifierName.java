package Cvt.Cmd;

import Cvt.Document;
import Cvt.Logical.Logical;

import Util.Bean.CvtBool;

/**
 * Renames a logical: the name typed is no more the automatic one, which a change of its ID would
 * put back; undone, the logical gets its name and automatic flag back.
 */
public class CmdLogModifierName extends CmdLogModifier {
    private Object _oldAutoName;

    public CmdLogModifierName(Document doc) {
        super(doc);
    }

    public CmdLogModifierName(Document doc, Logical log, String key, Object value) {
        super(doc, log, key, value);
    }

    @Override
    public void firstdo() {
        // Read before super.firstdo, as apply sets the flag to false.
        _oldAutoName = _log.getProperty("AutoName");
        super.firstdo();
    }

    @Override
    protected void apply(Object value) {
        super.apply(value);
        // Only a logical that has an AutoName property gets the flag cleared; the others are left
        // as they are.
        if (_oldAutoName != null) {
            _log.setProperty("AutoName", new CvtBool(false));
        }
    }

    @Override
    public void undo() {
        super.undo();
        if (_oldAutoName != null) {
            _log.setProperty("AutoName", _oldAutoName);
        }
    }
}
