package Bool.Cmd;

import Cvt.Cmd.CmdLogModifier;
import Cvt.Document;
import Cvt.Logical.Logical;

/**
 * Changes the law of a logical (its property "Law").
 */
public class CmdLogModifierLawBoolParamCompiler extends CmdLogModifier {
    public CmdLogModifierLawBoolParamCompiler(Document doc) {
        super(doc);
    }

    /**
     * The key is passed as given; nothing here limits it to "Law".
     */
    public CmdLogModifierLawBoolParamCompiler(Document doc, Logical log, String key, Object value) {
        super(doc, log, key, value);
    }
}
