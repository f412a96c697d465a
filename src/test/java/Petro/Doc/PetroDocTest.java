/*
 * Tests the Petro document through its application: flows added, renamed, reordered and undone,
 * profiled blocs shown in their table, saved and read back, model paths kept across Save As, and
 * the document check. Flow commands are subclassed so the names come from a queue and refusals
 * collect in a message list. The tests then read the flow names back in the logical manager's
 * order.
 */
package Petro.Doc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import Cvt.Cmd.CmdCreateGraph;
import Cvt.Logical.Logical;

import Flex.Doc.UToolConnectGeneric;

import Petri12.QDoc;

import Petro.Cmd.OCmdChgOrderFlow;
import Petro.Cmd.OCmdEditFlow;
import Petro.Doc.Blocs.OLogBlocProcessProfiled;
import Petro.Doc.Blocs.OToolBlocGeneric;
import Petro.Doc.Blocs.OToolBlocProcessProfiled;
import Petro.OAppl;
import Petro.Tables.OModelTableBlocGeneric;
import Petro.Tables.OPanelEditBlocProfilage;
import Petro.Tables.OPanelEditFlow;

import QuabeVan.LauncherTestSupport;

import Util.Appl.Application;
import Util.Logging.GRIFMessages;

import java.io.File;
import java.nio.file.Path;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Deque;
import java.util.stream.Collectors;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PetroDocTest {
    private OAppl _appl;
    private PetroDoc _doc;

    /**
     * Registers a new OAppl as the current application before it makes a document, then keeps that
     * document as a PetroDoc for the test.
     */
    @BeforeEach
    void newDoc() {
        _appl = new OAppl();
        Application.setAppl(_appl);
        _appl.newDocument();
        _doc = (PetroDoc) _appl.getDocument();
    }

    /** The flow command with the names the user types, in turn, then a cancel. */
    private OCmdEditFlow flowCmd(OLogFlow flow, GRIFMessages refused, String... names) {
        // Each call to ask takes one name and leaves the second value empty; once the queue is
        // empty, ask returns null.
        Deque<String> typed = new ArrayDeque<>(Arrays.asList(names));
        return new OCmdEditFlow(_doc, flow) {
            @Override
            protected String[] ask(String[] values) {
                return typed.isEmpty() ? null : new String[] { typed.poll(), "" };
            }

            @Override
            protected void refuse(GRIFMessages msgs) {
                // Refusal messages go to the caller's list so the test can assert on them.
                refused.addMessages(msgs);
            }
        };
    }

    /**
     * Same answers as flowCmd, but through the constructor without a flow, so the command adds a
     * new one.
     */
    private OCmdEditFlow newFlow(GRIFMessages refused, String... names) {
        Deque<String> typed = new ArrayDeque<>(Arrays.asList(names));
        return new OCmdEditFlow(_doc) {
            @Override
            protected String[] ask(String[] values) {
                return typed.isEmpty() ? null : new String[] { typed.poll(), "" };
            }

            @Override
            protected void refuse(GRIFMessages msgs) {
                refused.addMessages(msgs);
            }
        };
    }

    /**
     * Flow names joined in the order the logical manager collects them: Oil then Gas gives
     * "Oil,Gas", and a reorder shows up as "Gas,Oil".
     */
    private String flows() {
        return _doc.getLogicalManager().collect(OLogFlow.DATA_TYPE).stream().map(l -> (String) l.getProperty("Name")).collect(Collectors.joining(","));
    }

    @Test
    void flowsTableUndoneFromTheMenuEditedWithAltEnterAndATakenNameRefused() throws Exception {
        // The test takes item 0 of menu 1 as Undo.
        JMenuItem undo = _doc.getDocAction().createMenuBar().getMenu(1).getItem(0);
        OCmdEditFlow oil = newFlow(new GRIFMessages(), "Oil");
        // firstdo runs the command outside the application; the addCommandUndo call then puts it
        // on the undo list, which is what enables the item.
        oil.firstdo();
        _doc.addCommandUndo(oil); // as the table's Add does
        assertTrue(undo.isEnabled());
        _appl.execute(newFlow(new GRIFMessages(), "Gas"));

        OPanelEditFlow panel = new OPanelEditFlow(_appl);
        panel.doCreate();
        Object edit = panel.getTable().getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).get(KeyStroke.getKeyStroke("alt ENTER"));
        assertEquals(Cvt.Res.ResCvt.getString("GLOBAL_EDIT"), panel.getTable().getActionMap().get(edit).getValue(Action.NAME));
        // Typing Oil into row 1, the Gas row, clashes with the existing flow: one dialog is
        // answered and the names stay Oil,Gas.
        assertEquals(1, LauncherTestSupport.answerDialogs(() -> panel.getModel().setValueAt("Oil", 1, 1)).size());
        assertEquals("Oil,Gas", flows());
    }

    @Test
    void flowsAddedReorderedUndoneAndATakenNameRefused() {
        GRIFMessages refused = new GRIFMessages();
        _appl.execute(newFlow(refused, "Oil"));
        _appl.execute(newFlow(refused, "Gas"));
        // A second Oil is refused: no effect, an error in the list, the names unchanged.
        OCmdEditFlow second = newFlow(refused, "Oil");
        _appl.execute(second);
        assertTrue(second.noEffect());
        assertTrue(refused.containsErrors());
        assertEquals("Oil,Gas", flows());

        Logical oil = _doc.getLogicalManager().findByName(OLogFlow.DATA_TYPE, "Oil");
        Logical gas = _doc.getLogicalManager().findByName(OLogFlow.DATA_TYPE, "Gas");
        // Gas is moved before Oil, so Oil,Gas becomes Gas,Oil; undo and redo switch between the
        // two.
        _appl.execute(new OCmdChgOrderFlow(_doc, (OLogFlow) gas, (OLogFlow) oil));
        assertEquals("Gas,Oil", flows());
        _doc.selectedUndo();
        assertEquals("Oil,Gas", flows());
        _doc.selectedRedo();
        assertEquals("Gas,Oil", flows());

        // The renamed flow keeps its place: Gas,Oil becomes Water,Oil.
        _appl.execute(flowCmd((OLogFlow) gas, new GRIFMessages(), "Water"));
        assertEquals("Water,Oil", flows());
        // Three undos revert the rename, the reorder and the Gas addition, leaving Oil; the
        // refused Oil added nothing to undo.
        _doc.selectedUndo();
        _doc.selectedUndo();
        _doc.selectedUndo();
        assertEquals("Oil", flows());
    }

    @Test
    void profiledBlocShownInItsTableSavedAndRead(@TempDir Path dir) throws Exception {
        _appl.execute(new CmdCreateGraph(_doc, _doc.getCurrentPage(), new OToolBlocProcessProfiled()));
        OPanelEditBlocProfilage panel = new OPanelEditBlocProfilage(_appl);
        panel.doCreate();
        assertEquals(1, panel.getModel().getRowCount());
        // its type declares the number, name and description of the table: the fields of its box
        assertEquals("ID,Name,Desc", Cvt.Box.BoxEditProperties.getDefine(_doc, OLogBlocProcessProfiled.DATA_TYPE).getProperties().stream().map(p -> p.getKey())
                .collect(Collectors.joining(",")));

        // Read into a separate PetroDoc, initialised before opening; the bloc's logical and its
        // one tool come back.
        File f = dir.resolve("study.oapply").toFile();
        _doc.doSave(f, false, false);
        PetroDoc read = new PetroDoc();
        read.initDoc();
        read.doOpen(f);
        assertEquals(1, read.getLogicalManager().collect(OLogBlocProcessProfiled.DATA_TYPE).size());
        assertEquals(1, read.getCurrentPage().getTools().size());
    }

    @Test
    void modelPickedAfterTheFirstSaveFoundAfterSaveAsIntoAnotherDepth(@TempDir Path dir) throws Exception {
        // The model sits in models/. From study, ../models/Pump2.jpp reaches it; from other/deep
        // the same text would point to other/models.
        QDoc model = new QDoc();
        model.initDoc();
        File pump = dir.resolve("models/Pump2.jpp").toFile();
        pump.getParentFile().mkdirs();
        model.doSave(pump, false, false);
        dir.resolve("study").toFile().mkdirs();
        dir.resolve("other/deep").toFile().mkdirs();
        _appl.execute(new CmdCreateGraph(_doc, _doc.getCurrentPage(), new OToolBlocGeneric()));
        // The first save gives the document a folder that the model path is made relative to.
        _appl.saveDocument(dir.resolve("study/s.oapply").toFile());
        OModelTableBlocGeneric table = new OModelTableBlocGeneric(_appl);
        table.init();
        // the model picked in the table: stored from the study's folder
        table.setValueAt("../models/Pump2.jpp", 0, table.getColumnCount() - 1);

        // After Save As two levels down and a reopen, the check finds no errors, so the model is
        // still found from the new folder.
        _appl.saveDocument(dir.resolve("other/deep/s.oapply").toFile());
        assertTrue(_appl.openDocument(dir.resolve("other/deep/s.oapply").toFile()));
        GRIFMessages mess = ((PetroDoc) _appl.getDocument()).check(_doc.getDocOptions());
        assertFalse(mess.containsErrors(), mess.getMessages());
    }

    @Test
    void checkListsTheFaultsOfTheDocument() {
        UToolConnectGeneric tool = new UToolConnectGeneric();
        // A connector left alone is faulty; the report names its logical by its toString.
        _appl.execute(new CmdCreateGraph(_doc, _doc.getCurrentPage(), tool));
        GRIFMessages mess = _doc.check(_doc.getDocOptions());
        assertTrue(mess.getMessages().contains(tool.getLogical().toString()));
    }
}
