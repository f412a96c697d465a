/*
 * Exercises editing attribute values and narrowing an attribute's enumerated constraint on the
 * logicals of a test document. Each test instance gets a document with a Colour attribute allowing
 * Red and Green, plus two places: _a holds Red and _b holds nothing. Tests run commands and check
 * the values, usually undoing them afterwards. Dialogs are replaced by subclasses that drive their
 * own controls, or are answered from a Swing timer, so no user input is needed. The last test
 * checks that a sorted table edits the attribute shown in the edited view row.
 */
package Cvt.Att;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import Cvt.Att.Box.BoxEditAttValues;
import Cvt.Att.Box.PanelAttConstraints;
import Cvt.Att.Box.PanelEditAttValues;
import Cvt.Att.Cmd.CmdEditAttValues;
import Cvt.Att.Cmd.CmdLogModifierAttConstraint;
import Cvt.Att.Constraint.AttConstraintEnumValue;
import Cvt.Att.Constraint.AttConstraintEnumerate;
import Cvt.Att.Tables.ModelTableAttributs;
import Cvt.Cmd.CmdLogDataAdd;
import Cvt.Logical.AssocValue;
import Cvt.Logical.AssocValues;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.Event.LogEvent;
import Cvt.Logical.Event.LogListener;
import Cvt.Logical.Logical;
import Cvt.Option.NumberListOption;
import Cvt.TestAppl;
import Cvt.TestDocument;

import QuabeVan.LauncherTestSupport;

import java.awt.Window;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.RowSorter;
import javax.swing.SortOrder;
import javax.swing.Timer;
import javax.swing.table.TableRowSorter;

import org.junit.jupiter.api.Test;

class AttValuesTest {
    private final TestDocument _doc = new TestDocument();
    private final Attribut _colour = new Attribut();
    /**
     * Field initialisers run in order, so _doc exists before the two places are added to it;
     * JUnit's default lifecycle builds a fresh instance, and so fresh data, for each test.
     */
    private final Logical _a = place(_doc);
    private final Logical _b = place(_doc);

    AttValuesTest() {
        new TestAppl(_doc);
        _colour.setProperty("Name", "Colour");
        _colour.setProperty("Constraint", new AttConstraintEnumerate(List.of(new AttConstraintEnumValue("Red"), new AttConstraintEnumValue("Green"))));
        ((NumberListOption<Integer>) _colour.getProperty("LinkedTypes")).getList().add(3);
        // The attribute is added by running the command without pushing it on the undo list, so a
        // later selectedUndo cannot remove the attribute itself.
        new CmdLogDataAdd(_doc, _doc.getLogicalManager(), _colour).firstdo();
        setValue(_a, "Red");
    }

    /**
     * Builds a place with an empty AssocValues under "Atts" and adds it to the document's logical
     * manager.
     */
    private static Logical place(TestDocument doc) {
        Logical p = new TestDocument.Place();
        p.setProperty("Atts", new AssocValues());
        new CmdLogDataAdd(doc, doc.getLogicalManager(), p).firstdo();
        return p;
    }

    /**
     * Replaces the whole "Atts" map instead of adding to it, so any other attribute value the
     * logical held is dropped.
     */
    private void setValue(Logical log, String value) {
        AssocValues values = new AssocValues();
        values.put(_colour, new AssocValue(new FormatLogicals(value)));
        log.setProperty("Atts", values);
    }

    @Test
    void valuesEditedOnTwoLogicalsAtOnceAndUndone() {
        // One-element array so the anonymous dialog can hand back the text it displayed, since
        // captured locals must be effectively final.
        String[] shown = new String[1];
        CmdEditAttValues cmd = new CmdEditAttValues(_doc, List.of(_a, _b)) {
            @Override
            protected BoxEditAttValues getDlg() {
                return new BoxEditAttValues(null) {
                    @Override
                    public boolean DoModal() {
                        doCreate();
                        copyToCtrl();
                        // The panel's first component is a scroll pane whose view is the table;
                        // row 0, column 1 holds the Colour value, which is read before being
                        // overwritten with Green.
                        JTable table = (JTable) ((JScrollPane) getPanel().getComponent(0)).getViewport().getView();
                        shown[0] = (String) table.getValueAt(0, 1);
                        table.setValueAt("Green", 0, 1);
                        try {
                            // DoModal cannot throw checked exceptions, so a refusal from
                            // copyFromCtrl is turned into an AssertionError that fails the test.
                            copyFromCtrl();
                        } catch (Exception e) {
                            throw new AssertionError(e);
                        }
                        return true;
                    }
                };
            }
        };
        cmd.firstdo();
        _doc.addCommandUndo(cmd);
        // a logical without a value leaves the value of the others shown
        assertEquals("Red", shown[0]);
        assertEquals("Green", _a.getAttValueStr(_colour));
        assertEquals("Green", _b.getAttValueStr(_colour));
        // One undo reverts both logicals: _a goes back to Red and _b to no value at all (null, not
        // an empty string).
        _doc.selectedUndo();
        assertEquals("Red", _a.getAttValueStr(_colour));
        assertNull(_b.getAttValueStr(_colour));
    }

    @Test
    void constraintNarrowedAndTheLogicalsItRefusesCleaned() {
        // _b now holds Green, which the narrowed constraint keeps, while _a's Red is refused and
        // must be cleaned.
        setValue(_b, "Green");
        CmdLogModifierAttConstraint cmd = new CmdLogModifierAttConstraint(_doc, _colour, new AttConstraintEnumerate(new AttConstraintEnumValue("Green")));
        List<Logical> told = new ArrayList<>();
        // A dynamic proxy implements LogListener without writing out its methods. Only "modified"
        // calls carrying a LogEvent array record the logical of their first event, and every call
        // returns null.
        _doc.getLogicalManager().addLogicalListener((LogListener) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { LogListener.class }, (p, m, args) -> {
            if (m.getName().equals("modified") && args[0] instanceof LogEvent[])
                told.add(((LogEvent[]) args[0])[0].getLogical());
            return null;
        }));
        cmd.firstdo();
        assertTrue(told.contains(_a), "the view of the logical cleaned is told");
        assertNull(_a.getAttValueStr(_colour));
        assertEquals("Green", _b.getAttValueStr(_colour));
        // Undo must bring back both _a's Red and the original two-value constraint.
        cmd.undo();
        assertEquals("Red", _a.getAttValueStr(_colour));
        assertEquals(2, ((AttConstraintEnumerate) _colour.getProperty("Constraint")).getLstProperty("values", AttConstraintEnumValue.class).size());
    }

    /** Narrowed in the attribute's box (Yes) or in the table's cell (No), the constraint asks once each and does what is answered. */
    @Test
    void constraintNarrowedInTheBoxOrTheTableAsksOnceAndDoesWhatIsAnswered() throws Exception {
        // The constraint is widened to three values and _b gets Blue, so each of the two
        // narrowings below refuses the value of one logical.
        _colour.setProperty("Constraint", new AttConstraintEnumerate(List.of(new AttConstraintEnumValue("Red"), new AttConstraintEnumValue("Green"), new AttConstraintEnumValue("Blue"))));
        setValue(_b, "Blue");
        // each question answered once (a box another test left open is not one)
        String question = Cvt.Res.ResCvt.msgFormat("DLG_ATTRIBUT_CONSTRAINT_CLEAN_MF", 1);
        List<JOptionPane> asked = new ArrayList<>();
        // answered a tick after it shows: the pane resets its value when shown
        List<JOptionPane> seen = new ArrayList<>();
        // Every 100 ms the timer scans the showing dialogs for a pane with that message. A pane is
        // only noted on the first tick it is found and answered on a later tick. The first pane
        // answered gets YES and the second gets NO.
        Timer timer = new Timer(100, e -> {
            for (Window w : Window.getWindows()) {
                JOptionPane pane = w instanceof JDialog && w.isShowing() ? LauncherTestSupport.find((JDialog) w, JOptionPane.class, p -> question.equals(p.getMessage())) : null;
                if (pane != null && !seen.contains(pane)) {
                    seen.add(pane);
                } else if (pane != null && !asked.contains(pane)) {
                    asked.add(pane);
                    pane.setValue(asked.size() == 1 ? JOptionPane.YES_OPTION : JOptionPane.NO_OPTION);
                }
            }
        });
        timer.start();
        try {
            // the box keeps Red and Green: Yes removes Blue
            AttributTest.edit(_doc, _colour, "Green", new ArrayList<>()).firstdo();
            assertNull(_b.getAttValueStr(_colour));
            // the table's cell keeps Green: No keeps Red
            PanelAttConstraints panel = new PanelAttConstraints();
            // The panel is given a Green-only constraint; the round trip through copyToCtrl and
            // copyFromCtrl builds the constraint that getConstraint then returns.
            panel.init(_doc.getLogicalManager(), _colour, new AttConstraintEnumerate(new AttConstraintEnumValue("Green")), AttDomain.STRING);
            panel.doCreate();
            panel.copyToCtrl();
            panel.copyFromCtrl();
            ModelTableAttributs table = new ModelTableAttributs(Cvt.Appl.getAppl());
            table.init();
            // Writing that constraint into the last column of row 0 narrows Colour from the table
            // and raises the second question. Answered No, _a keeps Red, yet the constraint ends
            // with one value.
            table.setValueAt(panel.getConstraint(), 0, table.getColumnCount() - 1);
        } finally {
            // Stopped in finally so the timer cannot go on answering dialogs after this test.
            timer.stop();
        }
        // Exactly two questions must have been answered, one per narrowing.
        assertEquals(2, asked.size());
        assertEquals("Red", _a.getAttValueStr(_colour));
        assertEquals(1, ((AttConstraintEnumerate) _colour.getProperty("Constraint")).getLstProperty("values", AttConstraintEnumValue.class).size());
    }

    /** In a table sorted the other way, the attribute whose value is edited is the one marked edited. */
    @Test
    void valueEditedInASortedTableMarksItsAttribute() {
        // A second attribute, Size, is registered so the panel edits two attributes across both
        // logicals.
        Attribut size = new Attribut();
        size.setProperty("Name", "Size");
        new CmdLogDataAdd(_doc, _doc.getLogicalManager(), size).firstdo();
        PanelEditAttValues panel = new PanelEditAttValues();
        panel.init(_doc.getLogicalManager(), null, List.of(_colour, size), List.of(_a, _b));
        panel.doCreate();
        panel.copyToCtrl();
        JTable table = (JTable) ((JScrollPane) panel.getComponent(0)).getViewport().getView();
        // Sorting column 0 by its text in descending order puts Size in view row 0, as the next
        // assertion checks.
        TableRowSorter<?> sorter = new TableRowSorter<>(table.getModel());
        sorter.setComparator(0, Comparator.comparing(Object::toString));
        sorter.setSortKeys(List.of(new RowSorter.SortKey(0, SortOrder.DESCENDING)));
        table.setRowSorter(sorter);
        assertEquals(size, table.getValueAt(0, 0));
        // The edit is made at view row 0. Size must be marked touched (false) and Colour left
        // untouched (true), which holds only if the view row is matched to its attribute rather
        // than used as a model row.
        table.setValueAt("10", 0, 1);
        assertEquals(false, panel.getMapUntouchedAttr().get(size));
        assertEquals(true, panel.getMapUntouchedAttr().get(_colour));
    }
}
