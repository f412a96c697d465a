package Cvt.Cmd;

import Cvt.Document;
import Cvt.Logical.Logical;

/**
 * Changes the ID of a logical, and so its automatic name.
 */
public class CmdLogModifierID extends CmdLogModifier {
    public CmdLogModifierID(Document doc) {
        super(doc);
    }

    public CmdLogModifierID(Document doc, Logical log, String key, Object value) {
        super(doc, log, key, value);
    }

    @Override
    protected void apply(Object value) {
        // The automatic name is rebuilt after the new ID is set; undo rebuilds it from the old ID.
        super.apply(value);
        _log.updateAutoname();
    }
}
