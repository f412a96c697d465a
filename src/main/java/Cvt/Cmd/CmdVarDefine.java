package Cvt.Cmd;

import Cvt.Document;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.LogVar;

/**
 * Changes the define of a variable or constant: the expression that gives its value (property
 * "Define", none when null).
 */
public class CmdVarDefine extends Command {
    private final LogVar _var;
    private final String _oldDefine;
    private final String _newDefine;

    public CmdVarDefine(Document doc, LogVar var, String oldDefine, String newDefine) {
        super(doc);
        _var = var;
        _oldDefine = oldDefine;
        _newDefine = newDefine;
    }

    private void apply(String define) {
        _var.setProperty("Define", define == null ? null : new FormatLogicals(define));
    }

    @Override
    public void firstdo() {
        apply(_newDefine);
    }

    @Override
    public void undo() {
        apply(_oldDefine);
    }

    @Override
    public void redo() {
        apply(_newDefine);
    }
}
