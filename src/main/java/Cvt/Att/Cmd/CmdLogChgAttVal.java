package Cvt.Att.Cmd;

import Cvt.Cmd.CmdLogModifier;
import Cvt.Document;
import Cvt.Logical.Logical;

/**
 * Changes the values of the user attributes of a logical (its property "Atts").
 */
public class CmdLogChgAttVal extends CmdLogModifier {
    /**
     * A command with no logical, key or value given here.
     */
    public CmdLogChgAttVal(Document doc) {
        super(doc);
    }

    /**
     * With key "Atts", value is the whole new map of attribute values.
     */
    public CmdLogChgAttVal(Document doc, Logical log, String key, Object value) {
        super(doc, log, key, value);
    }
}
