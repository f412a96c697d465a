package Cvt.Cmd;

import Cvt.Document;
import Cvt.Logical.Logical;

/**
 * Renames a logical.
 */
public class CmdLogModifierName extends CmdLogModifier {
    public CmdLogModifierName(Document doc) {
        super(doc);
    }

    public CmdLogModifierName(Document doc, Logical log, String key, Object value) {
        super(doc, log, key, value);
    }
}
