package Petri12;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import Cvt.Check.ComponentCheck;
import Cvt.Cmd.CmdLogDataAdd;
import Cvt.Logical.DataManager;
import Cvt.Logical.FormatLogicals.FormatLogicalsWithParameters;

import Petri12.Function.QLogFunction;
import Petri12.Macro.LogMacro;
import Petri12.Macro.MacroParam;
import Petri12.Macro.ParamType;

import Util.Appl.Application;
import Util.Bean.CvtLong;

import java.io.File;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class QDocTest {
    private QAppl _appl;
    private QDoc _doc;

    @BeforeEach
    void newModel() {
        _appl = new QAppl();
        Application.setAppl(_appl);
        _appl.newDocument();
        _doc = (QDoc) _appl.getDocument();
    }

    static MacroParam param(String name, ParamType domain) {
        MacroParam p = new MacroParam();
        p.setProperty("name", name);
        p.setProperty("domain", domain);
        return p;
    }

    /** A macro added to the document, its code compiled against its parameters. */
    private LogMacro macro(LogMacro m, long id, String name, String code, MacroParam... params) {
        m.setProperty("ID", new CvtLong(id));
        m.setProperty("Name", name);
        new CmdLogDataAdd(_doc, _doc.getLogicalManager(), m).firstdo();
        m.setProperty(LogMacro.PROP_PARAMS, List.of(params));
        FormatLogicalsWithParameters fl = new FormatLogicalsWithParameters(code, LogMacro.PROP_PARAMS);
        FormatLogicalsWithParameters.compileFormatLogicals(List.of(params), _doc, m).action(fl);
        m.setProperty(LogMacro.PROP_CODE, fl);
        return m;
    }

    @Test
    void macrosSavedAsJppAndReadBackEqual(@TempDir Path dir) throws Exception {
        macro(new LogMacro(), 1, "Incr", "x = a + b;", param("a", ParamType.INT), param("b", ParamType.FLOAT));
        LogMacro f = macro(new QLogFunction(), 1, "Twice", "return 2 * Incr(a, 1);", param("a", ParamType.FLOAT));
        f.setProperty(QLogFunction.PROP_RETURN, ParamType.FLOAT);
        File file = dir.resolve("model.jpp").toFile();
        _doc.doSave(file, false, false);

        QDoc read = new QDoc();
        read.initDoc();
        read.doOpen(file);
        DataManager mng = read.getLogicalManager();
        LogMacro m = (LogMacro) mng.findByName(33, "Incr");
        assertEquals("Macro Incr(INT a, FLOAT b) {\nx = a + b;\n}", m.toMocaCode());
        assertTrue(m.getFLProperty(LogMacro.PROP_CODE) instanceof FormatLogicalsWithParameters);
        QLogFunction fr = (QLogFunction) mng.findByName(34, "Twice");
        assertEquals("FLOAT Function Twice(FLOAT a) {\nreturn 2 * Incr(a, 1);\n}", fr.toMocaCode());
        // the call of the macro is a reference to it, read back
        assertEquals(List.of(m), fr.getFLProperty(LogMacro.PROP_CODE).getLogicals());
    }

    @Test
    void macroCallingItselfRefused() {
        LogMacro a = macro(new LogMacro(), 1, "A", "x = 1;");
        LogMacro b = macro(new LogMacro(), 2, "B", "A();");
        FormatLogicalsWithParameters loop = new FormatLogicalsWithParameters("B();", LogMacro.PROP_PARAMS);
        FormatLogicalsWithParameters.compileFormatLogicals(List.of(), _doc, a).action(loop);
        assertFalse(ComponentCheck.checkLoop(null, a, loop.getLogicals(), false));
        assertTrue(ComponentCheck.checkLoop(null, b, b.getFLProperty(LogMacro.PROP_CODE).getLogicals(), false));
    }
}
