package Cvt.Cmd;

import Cvt.Document;
import Cvt.Logical.Logical;

/**
 * Changes a property of a logical that has no command of its own (description, flags, numbers...).
 */
public class CmdLogChgDataProperty extends CmdLogModifier {
    /**
     * Both constructors are kept: the tables and the batch make this command by reflection.
     */
    public CmdLogChgDataProperty(Document doc) {
        super(doc);
    }

    public CmdLogChgDataProperty(Document doc, Logical log, String key, Object value) {
        super(doc, log, key, value);
    }
}
