/*
 * Checks the table panel that edits the places of a test document. Rows are added, duplicated,
 * removed and edited through the panel's actions and model, and each change is undone through the
 * document. The model shows the basic columns without a page column, plus the attribute values, so
 * column 0 holds the ID, column 1 the name and column 2 the description. Other tests cover refused
 * edits in the ID cell, an attribute column appearing with its attribute, and a pasted table.
 */
package Cvt.TableLog;

import static org.junit.jupiter.api.Assertions.assertEquals;

import Cvt.TestAppl;
import Cvt.TestDocument;
import Cvt.TableLog.Delegates.ModelTableLogBasic;

import Cvt.Util.Xml.HtmlTableHandlerForTableModelLog;

import java.awt.event.ActionEvent;
import java.io.StringReader;

import org.junit.jupiter.api.Test;

class PanelEditLogTest {
    private static void run(PanelEditLog panel, String action) {
        // Runs a panel action by its key, as a menu or button would, with the panel as the event
        // source.
        panel._actionsMap.get(action).actionPerformed(new ActionEvent(panel, 0, action));
    }

    private static PanelEditLog createPanel(TestDocument doc) {
        PanelEditLog panel = new PanelEditLog(new TestAppl(doc)) {
            @Override
            protected void createModelLog() {
                // Type 3, so the model lists the places of the document.
                m_modelLog = new ModelTableLogWithDelegates(m_appl, 3) {
                    @Override
                    protected void addDelegates() {
                        addDelegate(new ModelTableLogBasic(this, ModelTableLogBasic.PageColCfg.NO_PAGE));
                        addDelegate(new Cvt.Att.Tables.ModelTableAttValuesDelegate(this));
                    }
                };
            }
        };
        panel.doCreate();
        return panel;
    }

    @Test
    void rowsAddedDuplicatedRemovedAndCellsEditedThroughUndoableCommands() {
        TestDocument doc = new TestDocument();
        PanelEditLog panel = createPanel(doc);
        run(panel, "ACTION_ADD");
        run(panel, "ACTION_DUPLICATE");
        ModelTableLogAbstract model = panel.getModel();
        assertEquals(2, model.getRowCount());
        // The duplicate gets the next automatic name, Place2.
        assertEquals("Place2", model.getValueAt(1, 1));

        model.setValueAt("Pump", 0, 1);
        assertEquals("Pump", model.getLogical(0).getProperty("Name"));
        // the name typed stays when the number changes; undone, the name is automatic again
        model.setValueAt(new Util.Bean.CvtLong(7), 0, 0);
        assertEquals("Pump", model.getLogical(0).getProperty("Name"));
        // Two undos revert the ID and then the name, which restores Place1 and automatic naming.
        doc.selectedUndo();
        doc.selectedUndo();
        assertEquals("Place1", model.getLogical(0).getProperty("Name"));
        model.setValueAt(new Util.Bean.CvtLong(7), 0, 0);
        // With automatic naming back, ID 7 renames the row Place7.
        assertEquals("Place7", model.getLogical(0).getProperty("Name"));
        // Restores ID 1 before the removal below.
        doc.selectedUndo();

        panel.select(model.getLogical(0));
        // Removes the selected row, which is the first one.
        run(panel, "ACTION_REMOVE");
        assertEquals(1, model.getRowCount());
        doc.selectedUndo();
        // The undo brings the removed place back into the manager.
        assertEquals(2, doc.getLogicalManager().collect(3).size());
    }

    @Test
    void numberTakenOrGivingATakenAutomaticNameRefusedInTheCell() throws Exception {
        TestDocument doc = new TestDocument();
        PanelEditLog panel = createPanel(doc);
        run(panel, "ACTION_ADD");
        run(panel, "ACTION_DUPLICATE");
        ModelTableLogAbstract model = panel.getModel();
        // The second row takes the name Place7, the name ID 7 would give the first row
        // automatically.
        model.setValueAt("Place7", 1, 1);
        // ID 2, held by the second row, is refused with a message naming that ID. ID 7 is refused
        // because its automatic name Place7 is taken. answerDialogs returns the texts of the
        // dialogs shown.
        assertEquals(java.util.List.of(Cvt.Res.ResCvt.msgFormat("VERIFY_ID_ALREADY_EXISTS_MF", "2")),
                QuabeVan.LauncherTestSupport.answerDialogs(() -> model.setValueAt(new Util.Bean.CvtLong(2), 0, 0)));
        assertEquals(java.util.List.of(Cvt.Res.ResCvt.getString("VERIFY_DATA_NAME_ALREADY_EXISTS")),
                QuabeVan.LauncherTestSupport.answerDialogs(() -> model.setValueAt(new Util.Bean.CvtLong(7), 0, 0)));
        // Both refusals leave the first row's ID and name unchanged.
        assertEquals(new Util.Bean.CvtLong(1), model.getValueAt(0, 0));
        assertEquals("Place1", model.getValueAt(0, 1));
    }

    @Test
    void attributeCreatedShowsItsColumnAtOnceAndRemovedHidesIt() {
        TestDocument doc = new TestDocument();
        PanelEditLog panel = createPanel(doc);
        int cols = panel.getTable().getColumnCount();
        Cvt.Att.Attribut att = new Cvt.Att.Attribut();
        Cvt.Cmd.CmdLogDataAdd add = new Cvt.Cmd.CmdLogDataAdd(doc, doc.getLogicalManager(), att);
        // firstdo performs the addition through a command, so undo can remove it.
        add.firstdo();
        // its box links it to the type of the table
        ((Cvt.Option.NumberListOption<Integer>) att.getProperty("LinkedTypes")).getList().add(3);
        // The linked type list is changed in place, so the change is announced with fireModified
        // before the columns are counted.
        doc.getLogicalManager().fireModified(att, null);
        assertEquals(cols + 1, panel.getTable().getColumnCount());
        add.undo();
        // Undoing the addition removes the column again.
        assertEquals(cols, panel.getTable().getColumnCount());
    }

    @Test
    void tablePastedOntoLogicalsFromTheCellGivenInOneUndo() throws Exception {
        TestDocument doc = new TestDocument();
        PanelEditLog panel = createPanel(doc);
        run(panel, "ACTION_ADD");
        run(panel, "ACTION_ADD");
        // Pasting begins at the cell of row 0, column 1: the names go to the name column and the
        // second cells to column 2.
        new HtmlTableHandlerForTableModelLog(panel.getTable(), 1, 0)
                .process(new StringReader("<table><tr><td>Pump</td><td>first</td></tr><tr><td>Valve</td><td>second</td></tr></table>"));
        ModelTableLogAbstract model = panel.getModel();
        assertEquals("Valve", model.getValueAt(1, 1));
        assertEquals("first", model.getValueAt(0, 2));
        // A single undo reverts the whole paste, names and descriptions alike.
        doc.selectedUndo();
        assertEquals("Place1", model.getValueAt(0, 1));
        assertEquals("", model.getLogical(1).getProperty("Desc"));
    }
}
