package Cvt.Cmd;

import Cvt.Document;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.Logical;

/**
 * Gives a new expression to a property of a logical, which becomes the parent of the expression.
 */
public class CmdLogModifierFormatLogical extends CmdLogModifier {
    public CmdLogModifierFormatLogical(Document doc) {
        super(doc);
    }

    public CmdLogModifierFormatLogical(Document doc, Logical log, String key, Object value) {
        super(doc, log, key, value);
    }

    @Override
    protected void apply(Object value) {
        super.apply(value);
        // A null expression clears the property and has no parent to set; undo gives the old
        // expression its parent again.
        if (value != null) {
            ((FormatLogicals) value).setParent(_log);
        }
    }
}
