package Cvt.Logical.FormatLogicals;

import Cvt.Document;
import Cvt.Logical.Logical;

import Petri12.Macro.MacroParam;
import Petri12.Macro.QCompilHelperMacro;

import java.util.List;
import java.util.stream.Collectors;

/**
 * The code of a macro: an expression that also names the parameters of its parent, held by the
 * parent's property paramsPropKey. Compiled, each parameter is written between '§'; the formatted
 * text shows the plain names.
 */
public class FormatLogicalsWithParameters extends FormatLogicals {
    /** the property of the parent holding its parameters */
    private final String _paramsPropKey;

    public FormatLogicalsWithParameters(String code, String paramsPropKey) {
        super(code);
        _paramsPropKey = paramsPropKey;
    }

    public String getParamsPropKey() {
        return _paramsPropKey;
    }

    @Override
    public FormatLogicals create(String text) {
        // The key of the parameters property is kept, so created expressions still read their
        // parent's parameters.
        return new FormatLogicalsWithParameters(text, _paramsPropKey);
    }

    @Override
    public String getFormatedText() {
        // Worked: code "§p§+$1$" with logical A gives "p+A".
        return super.getFormatedText().replace("\u00a7", "");
    }

    /**
     * @return a compiler of the code of the logical, its parameters being params
     */
    public static FormatLogsCompiler compileFormatLogicals(List<MacroParam> params, Document doc, Logical log) {
        QCompilHelperMacro helper = QCompilHelperMacro.getCompilHelperMacro();
        // Only the names of the parameters reach the helper, set before it is bound to the manager
        // and the logical.
        helper.setParameters(params.stream().map(MacroParam::getName).collect(Collectors.toList()));
        helper.init(doc.getLogicalManager(), log);
        return helper;
    }
}
