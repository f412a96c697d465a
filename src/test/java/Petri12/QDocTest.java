/*
 * Runs JUnit 5 tests against a live document, each test starting from a fresh application and
 * document. Helpers add logicals through the add command, then build edit commands whose dialogs
 * override DoModal so nothing is shown on screen. Each dialog runs doCreate, copyToCtrl, the
 * test's user steps and copyFromCtrl through ok, so a refusal surfaces as a cancelled command or a
 * DialogException message. Round-trip tests save to a temporary .jpp file and open it into a
 * second document. The find helper walks the component tree to reach controls by name, icon or
 * action key.
 */
package Petri12;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import Cvt.Action.GrifAbstractAction;
import Cvt.Box.BoxEditLogNameIDDesc;
import Cvt.Check.ComponentCheck;
import Cvt.Cmd.CmdArray;
import Cvt.Cmd.CmdLogDataAdd;
import Cvt.Cmd.CmdLogModifierID;
import Cvt.Logical.DataManager;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.FormatLogicals.FormatLogicalsWithParameters;
import Cvt.Logical.Logical;
import Cvt.Util.Swing.table.CvtJXTable;

import Petri.Doc.PLogTab;

import Petri12.Box.QBoxEditOneTab;
import Petri12.Box.QBoxEditOneTabProfil;
import Petri12.Cmd.CmdEditLogTab;
import Petri12.Doc.ProfilsType;
import Petri12.Doc.QLogTabProfils;
import Petri12.Function.Cmd.CmdEditLogFunction;
import Petri12.Function.QLogFunction;
import Petri12.Function.UI.BoxEditLogFunction;
import Petri12.Function.UI.PanelEditFunctionParam;
import Petri12.Macro.Cmd.CmdEditLogMacro;
import Petri12.Macro.LogMacro;
import Petri12.Macro.MacroDecl;
import Petri12.Macro.MacroParam;
import Petri12.Macro.ParamType;
import Petri12.Macro.UI.BoxEditLogMacro;
import Petri12.Macro.UI.PanelEditLogMacro;
import Petri12.Macro.UI.PanelEditMacroParam;
import Petri12.Macro.UI.QPanelEditCodeMacro;

import Util.Appl.Application;
import Util.Bean.CvtLong;
import Util.Exception.DialogException;

import java.awt.Component;
import java.awt.Container;
import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.io.File;
import java.nio.file.Path;
import java.util.List;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import javax.swing.AbstractButton;
import javax.swing.JTable;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The Petri12 model and its editors: macros, functions, code, profiles and value tables. */
class QDocTest {
    private QAppl _appl;
    private QDoc _doc;

    @BeforeEach
    void newModel() {
        // The application is registered globally before newDocument, so the document it creates,
        // and the commands run later, belong to this application; @BeforeEach repeats this before
        // every test, so no state carries over between tests.
        _appl = new QAppl();
        Application.setAppl(_appl);
        _appl.newDocument();
        _doc = (QDoc) _appl.getDocument();
    }

    /**
     * A parameter is built only from its name and domain properties; the tests pass an empty name
     * where a refusal is expected.
     */
    static MacroParam param(String name, ParamType domain) {
        MacroParam p = new MacroParam();
        p.setProperty("name", name);
        p.setProperty("domain", domain);
        return p;
    }

    /** A macro added to the document, its code compiled against its parameters. */
    private LogMacro macro(LogMacro m, long id, String name, String code, MacroParam... params) {
        // The macro is added through the add command before its parameters and code are set. A
        // macro whose code calls another is built after it, as Twice is built after Incr in the
        // save test.
        m.setProperty("ID", new CvtLong(id));
        m.setProperty("Name", name);
        new CmdLogDataAdd(_doc, _doc.getLogicalManager(), m).firstdo();
        m.setProperty(LogMacro.PROP_PARAMS, List.of(params));
        // The code text is parsed into a FormatLogicalsWithParameters that knows which property
        // holds the parameters. The compile step, run against the document and the macro itself,
        // resolves the names in that code.
        FormatLogicalsWithParameters fl = new FormatLogicalsWithParameters(code, LogMacro.PROP_PARAMS);
        FormatLogicalsWithParameters.compileFormatLogicals(List.of(params), _doc, m).action(fl);
        m.setProperty(LogMacro.PROP_CODE, fl);
        return m;
    }

    @Test
    void macrosSavedAsJppAndReadBackEqual(@TempDir Path dir) throws Exception {
        // Incr and Twice both get the number 1, one as a macro and one as a function, and each is
        // still found by its name after reading.
        macro(new LogMacro(), 1, "Incr", "x = a + b;", param("a", ParamType.INT), param("b", ParamType.FLOAT));
        LogMacro f = macro(new QLogFunction(), 1, "Twice", "return 2 * Incr(a, 1);", param("a", ParamType.FLOAT));
        f.setProperty(QLogFunction.PROP_RETURN, ParamType.FLOAT);
        File file = dir.resolve("model.jpp").toFile();
        // The file is written and then opened into a second QDoc with its own logical manager, so
        // every assertion below checks what was read back rather than the objects held in memory.
        _doc.doSave(file, false, false);

        QDoc read = new QDoc();
        read.initDoc();
        read.doOpen(file);
        DataManager mng = read.getLogicalManager();
        LogMacro m = (LogMacro) mng.findByName(33, "Incr");
        assertEquals("Macro Incr(INT a, FLOAT b) {\nx = a + b;\n}", m.toMocaCode());
        // The code must come back as the parameterised kind of format, not as plain
        // FormatLogicals, or the parameter names would no longer be resolved.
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
        // The proposed code for A calls B, and B already calls A. It is compiled but not stored in
        // A, so A's stored code is still "x = 1;".
        FormatLogicalsWithParameters loop = new FormatLogicalsWithParameters("B();", LogMacro.PROP_PARAMS);
        FormatLogicalsWithParameters.compileFormatLogicals(List.of(), _doc, a).action(loop);
        // For A, the proposed code gives the cycle A → B → A, and the check returns false. B's
        // stored code calls A, whose stored code calls nothing, so that check returns true.
        assertFalse(ComponentCheck.checkLoop(null, a, loop.getLogicals(), false));
        assertTrue(ComponentCheck.checkLoop(null, b, b.getFLProperty(LogMacro.PROP_CODE).getLogicals(), false));
    }

    @Test
    void macroRenamedAndCallingItselfByItsNewNameRefused() throws Exception {
        LogMacro m = macro(new LogMacro(), 1, "M1", "x = 1;");
        // Collects the name the box shows when it opens a second time; it stays empty if the box
        // is never shown again.
        List<String> shownAgain = new java.util.ArrayList<>();
        CmdEditLogMacro cmd = editMacro(m, "Loop1();", null, box -> box.get_ctrlName().setText("Loop1"), shownAgain);
        // answerDialogs runs the command and returns the texts of the dialogs it raised. The
        // assertion requires exactly one dialog: the loop refusal for code that calls the macro by
        // the new name typed in the same box.
        assertEquals(List.of(Cvt.Res.ResCvt.getString("VERIFY_LOOP")), QuabeVan.LauncherTestSupport.answerDialogs(cmd::firstdo));
        assertTrue(cmd.isCanceled());
        // shown again after the refusal, the box holds the name typed with the code typed
        assertEquals(List.of("Loop1"), shownAgain);
    }

    /**
     * Edits the macro in its box: given the code and the number (if any), filled by user, then OK;
     * shown again after a refusal, the box gives the name it holds to shownAgain and is cancelled.
     */
    private CmdEditLogMacro editMacro(LogMacro m, String code, String id, Consumer<BoxEditLogMacro> user, List<String> shownAgain) {
        return new CmdEditLogMacro(_doc, m) {
            @Override
            protected BoxEditLogMacro getDlg() {
                return new BoxEditLogMacro(null) {
                    // False on the first showing; it then takes ok's result. A second showing
                    // therefore happens only after the first was accepted and the command refused
                    // the values.
                    boolean _shown;

                    @Override
                    public boolean DoModal() {
                        // The controls must exist before either branch touches them, on both the
                        // first and the second showing.
                        doCreate();
                        if (_shown) {
                            // On the second showing no new code or number is applied. copyToCtrl
                            // shows what the box already holds, which is what the test checks.
                            // Returning false cancels the command.
                            copyToCtrl();
                            shownAgain.add(get_ctrlName().getText());
                            return false;
                        }
                        if (code != null)
                            setCode(code);
                        copyToCtrl();
                        // The number is typed into the ID control after copyToCtrl, because
                        // copyToCtrl would otherwise overwrite it with the macro's current number.
                        if (id != null)
                            _ctrlID.setText(id);
                        // The assignment both records whether the first showing was accepted and
                        // returns that result to the command.
                        return _shown = ok(() -> user.accept(this), this::copyFromCtrl);
                    }
                };
            }
        };
    }

    interface Step {
        void run() throws Exception;
    }

    /** What the user does in a dialog, then OK: false when the dialog refuses the values. */
    static boolean ok(Step user, Step copyFromCtrl) {
        // The user steps run before copyFromCtrl, the same order as typing and then pressing OK.
        try {
            user.run();
            copyFromCtrl.run();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Searches depth first in component order and tests each child before descending into it.
     * Returns the first match, or null when nothing in the tree matches.
     */
    static <T extends Component> T find(Container c, Class<T> cls, java.util.function.Predicate<T> test) {
        for (Component child : c.getComponents()) {
            if (cls.isInstance(child) && test.test(cls.cast(child)))
                return cls.cast(child);
            if (child instanceof Container) {
                T found = find((Container) child, cls, test);
                if (found != null)
                    return found;
            }
        }
        return null;
    }

    /**
     * Adds the logical to the document through the same add command as macro, but sets no code or
     * parameters.
     */
    private <L extends Logical> L add(L log, long id, String name) {
        log.setProperty("ID", new CvtLong(id));
        log.setProperty("Name", name);
        new CmdLogDataAdd(_doc, _doc.getLogicalManager(), log).firstdo();
        return log;
    }

    private static List<String> texts(Logical tab) {
        // Each argument of a table is a FormatLogicals; its formatted text is what the assertions
        // compare, cell by cell in argument order.
        return tab.getLstProperty(PLogTab.PROP_ARGS, FormatLogicals.class).stream().map(FormatLogicals::getFormatedText).collect(Collectors.toList());
    }

    /** Adds a macro from its table: its box given the code (if any), filled by user, then OK. */
    private void addMacro(String code, java.util.function.Consumer<BoxEditLogMacro> user) {
        var panel = new PanelEditLogMacro(_appl) {
            @Override
            protected CmdEditLogMacro createCmdEditMacro(LogMacro log) {
                return new CmdEditLogMacro(_doc, log) {
                    @Override
                    protected BoxEditLogMacro getDlg() {
                        return new BoxEditLogMacro(null) {
                            @Override
                            public boolean DoModal() {
                                doCreate();
                                if (code != null)
                                    setCode(code);
                                copyToCtrl();
                                return ok(() -> user.accept(this), this::copyFromCtrl);
                            }
                        };
                    }
                };
            }

            void add() {
                // Fires the table's add action directly with no event. The overridden command
                // factory then supplies the scripted macro box.
                createAddAction().actionPerformed(null);
            }
        };
        panel.add();
    }

    @Test
    void macroWithParametersAddedInOneUndo() {
        // No name is typed, so the new macro receives the automatic name Macro1 that the next line
        // looks up.
        addMacro("a * b;", box -> box.getParamsCtrl().setList(List.of(param("a", ParamType.INT), param("b", ParamType.FLOAT))));
        LogMacro m = (LogMacro) _doc.getLogicalManager().findByName(33, "Macro1");
        assertEquals("Macro Macro1(INT a, FLOAT b) {\na * b;\n}", m.toMocaCode());
        // A single undo removes the macro together with its parameters and code. No further undo
        // is then possible, which proves the add was recorded as one command.
        _doc.selectedUndo();
        assertNull(_doc.getLogicalManager().findByName(33, "Macro1"));
        assertFalse(_doc.isCommandUndoPossible());
        _doc.selectedRedo();
        assertEquals(m, _doc.getLogicalManager().findByName(33, "Macro1"));
    }

    @Test
    void nameTypedInTheMacroBoxNoMoreAutomatic() {
        addMacro(null, box -> box.get_ctrlName().setText("Scale"));
        LogMacro m = (LogMacro) _doc.getLogicalManager().findByName(33, "Scale");
        // Changing the number would rename a macro that still has an automatic name; here the name
        // typed in the box must stay Scale.
        _appl.execute(new CmdLogModifierID(_doc, m, "ID", new CvtLong(6)));
        assertEquals("Scale", m.getProperty("Name"));
        // This undo reverts only the number change, and the typed name is still kept.
        _doc.selectedUndo();
        assertEquals("Scale", m.getProperty("Name"));
        // the edit undone, the name is automatic again
        _doc.selectedUndo();
        assertEquals(Boolean.TRUE, ((Util.Bean.CvtBool) m.getProperty("AutoName")).Bool());
    }

    @Test
    void numberGivingTheAutomaticNameOfAnotherMacroRefusedInItsBox() throws Exception {
        // Macro3 exists with number 1, so number 3 would make the automatic name Macro3 for a
        // second macro.
        macro(new LogMacro(), 1, "Macro3", "1;");
        LogMacro m = macro(new LogMacro(), 7, "Macro7", "2;");
        // The test sets m's name to automatic, so a new number in its box would also change its
        // name.
        m.setProperty("AutoName", new Util.Bean.CvtBool(true));
        List<String> shownAgain = new java.util.ArrayList<>();
        CmdEditLogMacro cmd = editMacro(m, null, "3", box -> { }, shownAgain);
        // All dialog texts are joined and trimmed, so the refusal message must be the only text
        // shown.
        assertEquals(Cvt.Res.ResCvt.getString("VERIFY_DATA_NAME_ALREADY_EXISTS"), String.join("", QuabeVan.LauncherTestSupport.answerDialogs(cmd::firstdo)).trim());
        // The box shown again still holds Macro7, and the macro's name below is unchanged.
        assertEquals(List.of("Macro7"), shownAgain);
        assertEquals("Macro7", m.getProperty("Name"));
    }

    @Test
    void macroEditedFromItsTableByAltEnterShownThereAndUndoable() {
        LogMacro m = macro(new LogMacro(), 1, "M", "1;");
        PanelEditLogMacro panel = new PanelEditLogMacro(_appl) {
            @Override
            protected CmdEditLogMacro createCmdEditMacro(LogMacro log) {
                return new CmdEditLogMacro(_doc, log) {
                    @Override
                    protected BoxEditLogMacro getDlg() {
                        return new BoxEditLogMacro(null) {
                            @Override
                            public boolean DoModal() {
                                doCreate();
                                setCode("2;");
                                copyToCtrl();
                                return ok(() -> { }, this::copyFromCtrl);
                            }
                        };
                    }
                };
            }
        };
        // Item 0 of menu 1 of a menu bar built from the document's actions. It is taken before the
        // edit so its enabled state can be checked afterwards.
        javax.swing.JMenuItem undo = _doc.getDocAction().createMenuBar().getMenu(1).getItem(0);
        panel.doCreate();
        panel.select(m);
        List<javax.swing.event.TableModelEvent> shown = new java.util.ArrayList<>();
        // Records every change event of the table model, so the test can prove the table was told
        // about the edit.
        panel.getModel().addTableModelListener(shown::add);
        JTable table = panel.getTable();
        // Looks up the action bound to alt ENTER for a focused table and invokes it directly with
        // no event, the same action the key would trigger.
        table.getActionMap().get(table.getInputMap(JTable.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).get(javax.swing.KeyStroke.getKeyStroke("alt ENTER"))).actionPerformed(null);
        assertEquals("2;", m.getFLProperty(LogMacro.PROP_CODE).getFormatedText());
        assertFalse(shown.isEmpty());
        assertTrue(undo.isEnabled());
    }

    @Test
    void functionReturnTypeEditedAndUndone() {
        QLogFunction f = add(new QLogFunction(), 1, "F");
        _appl.execute(new CmdEditLogFunction(_doc, f) {
            @Override
            protected BoxEditLogFunction getDlg() {
                return new BoxEditLogFunction(null) {
                    @Override
                    public boolean DoModal() {
                        doCreate();
                        setCode("return 1;");
                        copyToCtrl();
                        // The return type is set on the parameter panel, cast to its function
                        // form, before copyFromCtrl reads the box.
                        return ok(() -> ((PanelEditFunctionParam) getParamsCtrl()).setReturnType(ParamType.FLOAT), this::copyFromCtrl);
                    }
                };
            }
        });
        assertEquals("FLOAT Function F() {\nreturn 1;\n}", f.toMocaCode());
        _doc.selectedUndo();
        // After the undo, the return type reads back as INT, the value it had before the edit.
        assertEquals(ParamType.INT, f.getEnumProperty(QLogFunction.PROP_RETURN, ParamType.class));
    }

    @Test
    void codeRefusedWithTheCaretOnTheErrorValidCodePassed() throws Exception {
        // The function turns code text into a declaration of M with parameter a of type INT, so a
        // is a known name when the code is checked.
        QPanelEditCodeMacro panel = new QPanelEditCodeMacro(new QHelpVerifyEvaluation(), code -> new MacroDecl().initFromProps("M", List.of(param("a", ParamType.INT)), code), 7);
        panel.doCreate();
        panel.setForceValidation(true);
        panel.init("a = a +;", _doc, new CmdArray(_doc));
        panel.copyToCtrl();
        // In "a = a +;", index 7 is the ';' where an operand was expected. Both the message prefix
        // and the caret below point there.
        DialogException e = assertThrows(DialogException.class, panel::copyFromCtrl);
        assertTrue(e.getMessage().startsWith("line 1 (char 7) : "), e.getMessage());
        JTextComponent edit = find(panel, JTextComponent.class, t -> "editArea".equals(t.getName()));
        assertEquals(7, edit.getCaretPosition());

        // The same panel then accepts valid code after a refusal; the test passes as long as
        // copyFromCtrl does not throw.
        panel.init("a = a + 1;", _doc, new CmdArray(_doc));
        panel.copyToCtrl();
        panel.copyFromCtrl();
    }

    @Test
    void unknownNameCreatedAsConstantThenUndone() throws Exception {
        QPanelEditCodeMacro panel = new QPanelEditCodeMacro(new QHelpVerifyEvaluation(), code -> new MacroDecl().initFromProps("M", List.of(), code), 7);
        panel.doCreate();
        panel.setTU(true);
        panel.setForceValidation(true);
        // K is not a parameter or a known name; checking the code creates it as a constant, which
        // the next assertions look up.
        panel.init("K * 2;", _doc, new CmdArray(_doc));
        panel.copyToCtrl();
        panel.copyFromCtrl();
        assertTrue(_doc.getLogicalManager().findByNamespace(101, "K") != null);
        // Cancelling the panel undoes the constant creation recorded in the CmdArray given to
        // init.
        panel.onCancel();
        assertNull(_doc.getLogicalManager().findByNamespace(101, "K"));
    }

    @Test
    void cancelWithoutInnerCommandsUndoesTheConstantsOfEveryCheck() throws Exception {
        QPanelEditCodeMacro panel = new QPanelEditCodeMacro(new QHelpVerifyEvaluation(), code -> new MacroDecl().initFromProps("M", List.of(), code), 7);
        panel.doCreate();
        panel.setTU(true);
        panel.setForceValidation(true);
        // No command array is given here, yet the cancel below must still remove the constants
        // created by both checks.
        panel.init("K * 2;", _doc, null);
        panel.copyToCtrl();
        panel.copyFromCtrl();
        // The code is changed through the edit control, so the second check creates J while K
        // still exists from the first check.
        find(panel, JTextComponent.class, t -> "editArea".equals(t.getName())).setText("J * 2;");
        panel.copyFromCtrl();
        assertTrue(_doc.getLogicalManager().findByNamespace(101, "K") != null && _doc.getLogicalManager().findByNamespace(101, "J") != null);
        panel.onCancel();
        assertNull(_doc.getLogicalManager().findByNamespace(101, "K"));
        assertNull(_doc.getLogicalManager().findByNamespace(101, "J"));
    }

    @Test
    void constantBoxCancelledOnceLaterCodeStillPassed() throws Exception {
        QPanelEditCodeMacro panel = new QPanelEditCodeMacro(new QHelpVerifyEvaluation(), code -> new MacroDecl().initFromProps("M", List.of(), code), 7);
        panel.doCreate();
        panel.setForceValidation(true);
        panel.init("Zz = 1;", _doc, new CmdArray(_doc));
        panel.copyToCtrl();
        // the box creating the constant Zz closed without OK
        javax.swing.Timer close = new javax.swing.Timer(200, e -> java.util.Arrays.stream(java.awt.Window.getWindows())
                .filter(w -> w instanceof javax.swing.JDialog && w.isShowing()).forEach(java.awt.Window::dispose));
        close.start();
        try {
            assertThrows(DialogException.class, panel::copyFromCtrl);
        } finally {
            close.stop();
        }
        // Code with no unknown name passes after the earlier refusal on the same panel.
        panel.init("1;", _doc, new CmdArray(_doc));
        panel.copyToCtrl();
        panel.copyFromCtrl();
    }

    @Test
    void emptyParameterNameRefused() {
        PanelEditMacroParam params = new PanelEditMacroParam();
        params.doCreate();
        params.init(_doc.getLogicalManager());
        // The second parameter has an empty name, so reading the list back must throw.
        params.setList(List.of(param("a", ParamType.INT), param("", ParamType.FLOAT)));
        assertThrows(DialogException.class, params::getNewList);
    }

    @Test
    void parameterRemovedWhileItsTypeIsEditedLeavesTheListReadable() throws Exception {
        PanelEditMacroParam params = new PanelEditMacroParam();
        params.doCreate();
        params.init(_doc.getLogicalManager());
        params.setList(List.of(param("a", ParamType.INT), param("b", ParamType.FLOAT)));
        JTable table = find(params, CvtJXTable.class, t -> true);
        // Opens the editor on row 1, column 1 (the type of b) and selects that row, so the removal
        // happens while a cell editor is still active.
        table.editCellAt(1, 1);
        table.setRowSelectionInterval(1, 1);
        // The remove button is found by comparing its icon with ==, so it must be the very icon
        // instance returned for REMOVE.
        find(params, AbstractButton.class, b -> b.getIcon() == Cvt.Res.ResIcon.getIcon("REMOVE")).doClick();
        assertEquals(List.of("a"), params.getNewList().stream().map(MacroParam::getName).collect(Collectors.toList()));
    }

    /** The edit command of a table, its dialog filled by the user's steps. */
    private CmdEditLogTab tabCommand(PLogTab tab, Consumer<BoxEditLogNameIDDesc> user) {
        return new CmdEditLogTab(_doc, tab) {
            @Override
            protected BoxEditLogNameIDDesc getDlg() {
                // Profile tables get the profile box; every other table gets the plain table box.
                // Both run the same scripted DoModal.
                if (tab instanceof QLogTabProfils)
                    return new QBoxEditOneTabProfil(null) {
                        @Override
                        public boolean DoModal() {
                            doCreate();
                            copyToCtrl();
                            return ok(() -> user.accept(this), this::copyFromCtrl);
                        }
                    };
                return new QBoxEditOneTab(null) {
                    @Override
                    public boolean DoModal() {
                        doCreate();
                        copyToCtrl();
                        return ok(() -> user.accept(this), this::copyFromCtrl);
                    }
                };
            }
        };
    }

    private static JTable table(BoxEditLogNameIDDesc box) {
        // Takes the first table in the box's content pane, as found by find's depth-first order.
        return find(box.getContentPane(), CvtJXTable.class, t -> true);
    }

    private static void cells(BoxEditLogNameIDDesc box, String... values) {
        JTable table = table(box);
        for (int i = 0; i < values.length; i++)
            table.getModel().setValueAt(values[i], i / 2, i % 2);
    }

    @Test
    void profileEditedAndUndoneTimesNotIncreasingRefused() {
        QLogTabProfils p = add(new QLogTabProfils(), 1, "P");
        _appl.execute(tabCommand(p, box -> {
            assertEquals(Petri12.Res.ResPetri12.getString("DLG_EDIT_TAB_PROFILE_COL_VALUES"), table(box).getModel().getColumnName(1));
            cells(box, "0", "5", "2", "7");
        }));
        // All four cells come back as arguments in row order, times and values alike.
        assertEquals(List.of("0", "5", "2", "7"), texts(p));
        _doc.selectedUndo();
        assertEquals(List.of(), texts(p));

        // the refusal names the time, or the wrong value, once
        String[] msg = new String[2];
        CmdEditLogTab cmd = tabCommand(p, box -> {
            for (int i = 0; i < 2; i++) {
                // Pass 0 sets times 3 then 2, which do not increase; pass 1 gives "2 +", which
                // cannot be read as a value. Each pass keeps only its own message.
                cells(box, "3", "5", i == 0 ? "2" : "2 +", "7");
                msg[i] = assertThrows(DialogException.class, () -> ((Petri12.Box.QTabProfilsTableModel) table(box).getModel()).getArgs(table(box), _doc.getLogicalManager(), new CmdArray(_doc), null)).getMessage();
            }
        });
        // The user steps only collect messages and never make copyFromCtrl valid, so OK is refused
        // and the command ends cancelled.
        cmd.firstdo();
        assertTrue(cmd.isCanceled());
        assertEquals(Cvt.Res.ResCvt.getString("DLG_MSG_LAW_PARAM_NO_INCREASE_VALUES") + " : 2", msg[0]);
        assertEquals(Cvt.Res.ResCvt.getString("DLG_MSG_VALUE_ERROR") + " : 2 +", msg[1]);
    }

    @Test
    void loopProfileOfFourColumnsPastedZeroBasedSavedAndReadBack(@TempDir Path dir) throws Exception {
        QLogTabProfils p = add(new QLogTabProfils(), 1, "Loop");
        // The loop type, with three columns set by the test, gives each row a duration, a value
        // and a next phase after its first column.
        p.setProperty(QLogTabProfils.PROP_TYPE, ProfilsType.TIME_VALUE_LOOP);
        p.setProperty(PLogTab.PROPERTY_COL_COUNT, new CvtLong(3));
        _appl.execute(tabCommand(p, box -> {
            // Two rows, each holding a first column, a duration, a value and a next phase (2, then
            // 1). The paste button is found by the key of its action.
            Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection("1\t10\t5\t2\n2\t20\t6\t1\n"), null);
            find(box.getContentPane(), AbstractButton.class, b -> b.getAction() instanceof GrifAbstractAction
                    && "GLOBAL_TABLE_PASTE".equals(((GrifAbstractAction) b.getAction()).getKey())).doClick();
        }));
        // durations, values and next phases (0-based: phase 2, then phase 1)
        assertEquals(List.of("10", "5", "1", "20", "6", "0"), texts(p));

        File file = dir.resolve("model.jpp").toFile();
        _doc.doSave(file, false, false);
        QDoc read = new QDoc();
        read.initDoc();
        read.doOpen(file);
        // The read document is searched by the profile table's own data type and the name Loop.
        QLogTabProfils r = (QLogTabProfils) read.getLogicalManager().findByName(QLogTabProfils.DATA_TYPE, "Loop");
        assertTrue(r.isLoopProfile());
        // Compares the arguments read back with those of the table still in memory.
        assertEquals(texts(p), texts(r));
    }

    @Test
    void loopProfileRowPastedWithoutItsNextPhaseRefusedWithTheMessageOfThePaste() {
        QLogTabProfils p = add(new QLogTabProfils(), 1, "Loop");
        p.setProperty(QLogTabProfils.PROP_TYPE, ProfilsType.TIME_VALUE_LOOP);
        p.setProperty(PLogTab.PROPERTY_COL_COUNT, new CvtLong(3));
        List<String> told = new java.util.ArrayList<>();
        tabCommand(p, box -> {
            // The row holds only "1", "10" and "5", so the next phase is missing.
            Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection("1\t10\t5\n"), null);
            AbstractButton paste = find(box.getContentPane(), AbstractButton.class, b -> b.getAction() instanceof GrifAbstractAction
                    && "GLOBAL_TABLE_PASTE".equals(((GrifAbstractAction) b.getAction()).getKey()));
            // The paste error may arrive wrapped, so the message of every exception in the cause
            // chain is collected and the expected text may appear at any depth.
            for (Throwable e = assertThrows(RuntimeException.class, paste::doClick); e != null; e = e.getCause())
                told.add(e.getMessage());
        }).firstdo();
        assertTrue(told.contains(Cvt.Res.ResCvt.msgFormat("DLG_EDIT_TAB_PROFILE_COL_PHASE_ERROR_PASTE_MF", "5")), told.toString());
    }

    @Test
    void valueTableEditedTableWithoutColumnRefused() {
        PLogTab tab = add(new PLogTab(), 1, "T");
        // Row "1", "3.5" yields a single argument, "3.5"; the first column does not appear among
        // the arguments.
        _appl.execute(tabCommand(tab, box -> ((Util.Swing.Table.CvtDefaultTableModel) table(box).getModel()).addRow(List.of("1", "3.5"))));
        assertEquals(List.of("3.5"), texts(tab));

        // Removing column 1 leaves no value column, so the edit is refused and the command
        // cancelled.
        CmdEditLogTab cmd = tabCommand(tab, box -> ((Util.Swing.Table.CvtDefaultTableModel) table(box).getModel()).removeColumn(1));
        cmd.firstdo();
        assertTrue(cmd.isCanceled());

        // an unknown name not taken as a constant: the refusal names it once
        javax.swing.Timer cancel = new javax.swing.Timer(200, e -> java.util.Arrays.stream(java.awt.Window.getWindows())
                .filter(w -> w instanceof Cvt.Box.BoxCreateVarCst && w.isShowing()).forEach(java.awt.Window::dispose));
        cancel.start();
        tabCommand(tab, box -> {
            // Sets row 0 to "1", "zz", putting the unknown name in the value column.
            cells(box, "1", "zz");
            assertEquals(Cvt.Res.ResCvt.getString("DLG_MSG_VALUE_ERROR") + " : zz", assertThrows(DialogException.class,
                    () -> ((Petri12.Box.QModelTableEditOneTab) table(box).getModel()).getArgs(table(box), _doc.getLogicalManager(), new CmdArray(_doc), null)).getMessage());
        }).firstdo();
        cancel.stop();
    }
}
