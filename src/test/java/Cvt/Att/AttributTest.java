/*
 * Tests the attribute-editing command and its dialog, with the user's part played by code.
 * FilledBox and edit() let a CmdEditAttribut run against a dialog whose DoModal sets a text
 * domain, a Red/Green enumeration and a given default value, then confirms it and records any
 * refusal; AttValuesTest reuses them. Other tests check the enumerated-values panel's layout, row
 * entry and colour cell. The last test checks that clicking the interval tab of a text attribute
 * leaves the list tab selected and stores no interval.
 */
package Cvt.Att;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import Cvt.Att.Box.AttConstraintEnumTableModel;
import Cvt.Att.Box.BoxEditAttribut;
import Cvt.Att.Box.PanelAttConstraintEnum;
import Cvt.Att.Cmd.CmdEditAttribut;
import Cvt.Att.Constraint.AttConstraintEnumerate;
import Cvt.Att.Constraint.AttConstraintInterval;
import Cvt.Cmd.CmdLogDataAdd;
import Cvt.TestAppl;
import Cvt.TestDocument;

import QuabeVan.LauncherTestSupport;

import Util.Exception.DialogException;
import Util.Swing.Table.CvtDefaultTableModel;

import java.awt.Color;
import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JTabbedPane;

import org.junit.jupiter.api.Test;

class AttributTest {
    /**
     * The attribute dialog as the user fills it: the values given, then OK (refused values are
     * kept in errors, and the dialog is then cancelled).
     */
    static class FilledBox extends BoxEditAttribut {
        /**
         * Default value placed in the dialog before it is confirmed.
         */
        final String _value;
        /**
         * Caller-owned list to which each refusal message is appended, so one list can collect
         * refusals across several commands.
         */
        final List<String> _errors;

        FilledBox(String value, List<String> errors) {
            super(null);
            _value = value;
            _errors = errors;
        }

        @Override
        public boolean DoModal() {
            // Controls are built first; the protected fields are then filled and copied into them,
            // so copyFromCtrl reads them back as if typed and validates them as OK would.
            doCreate();
            _domain = AttDomain.STRING;
            _constraint = new AttConstraintEnumerate();
            ((AttConstraintEnumerate) _constraint).addPossibleVal("Red");
            ((AttConstraintEnumerate) _constraint).addPossibleVal("Green");
            _defValue = _value;
            copyToCtrl();
            try {
                copyFromCtrl();
                return true;
            } catch (DialogException e) {
                _errors.add(e.getMessage());
                // Returning false stands for cancel, which the command then reports through
                // isCanceled.
                return false;
            }
        }
    }

    /**
     * Package-private so AttValuesTest can reuse it; the command's getDlg is overridden to hand
     * back a FilledBox with the given value and error list.
     */
    static CmdEditAttribut edit(TestDocument doc, Attribut att, String value, List<String> errors) {
        return new CmdEditAttribut(doc, att) {
            @Override
            protected BoxEditAttribut getDlg() {
                return new FilledBox(value, errors);
            }
        };
    }

    @Test
    void attributeCreatedWithAnEnumerateConstraintItsDefaultValueInsideIt() {
        TestDocument doc = new TestDocument();
        new TestAppl(doc);
        Attribut att = new Attribut();
        att.setProperty("Name", "Colour");
        new CmdLogDataAdd(doc, doc.getLogicalManager(), att).firstdo();
        List<String> errors = new ArrayList<>();

        // Blue is not among Red and Green, so the dialog refuses it: the command is cancelled, the
        // message names Blue, and no constraint is stored.
        CmdEditAttribut refused = edit(doc, att, "Blue", errors);
        refused.firstdo();
        assertTrue(refused.isCanceled());
        assertTrue(errors.get(0).contains("Blue"), errors.toString());
        assertNull(att.getProperty("Constraint"));

        // The same error list is passed again; Green lies inside the enumeration and is accepted.
        CmdEditAttribut cmd = edit(doc, att, "Green", errors);
        cmd.firstdo();
        assertFalse(cmd.noEffect());
        assertEquals("Green", att.getFLProperty("DefValue").getText());
        // The lookup with the lower-case key "red" must find the value stored as "Red".
        assertEquals("Red", att.getValueOf("red").getProperty("val"));
        cmd.undo();
        // Undo restores the empty default text.
        assertEquals("", att.getFLProperty("DefValue").getText());
    }

    /** The list of values fills its tab, and a row added (no colour chosen) is taken. */
    @Test
    void enumerateValueAddedInItsTabWithoutColour() throws DialogException {
        PanelAttConstraintEnum panel = new PanelAttConstraintEnum();
        // Initialised with no logical manager and no constraint, for a text domain.
        panel.init(null, new Attribut(), null, AttDomain.STRING);
        panel.doCreate();
        panel.copyToCtrl();
        // The size is set and laid out explicitly so the first component can be checked to fill
        // most of the 400 by 150 panel.
        panel.setSize(400, 150);
        panel.doLayout();
        Component list = panel.getComponent(0);
        assertTrue(list.getWidth() > 350 && list.getHeight() > 100, list.getSize().toString());

        CvtDefaultTableModel model = (CvtDefaultTableModel) ((Cvt.Util.Swing.table.CvtJXTablePanelSimple) list).getTable().getModel();
        // A row is added with default values and only its value column is filled, so the stored
        // value's colour stays null.
        model.addRowWithDefaultValue();
        model.setValueAt("Red", 0, 0);
        panel.copyFromCtrl();
        assertEquals("Red", panel.getDatas().get(0).getProperty("val"));
        assertNull(panel.getDatas().get(0).getColor());

        model.setValueAt(Color.RED, 0, AttConstraintEnumTableModel.COL_COLOR);
        javax.swing.JTable table = ((Cvt.Util.Swing.table.CvtJXTablePanelSimple) list).getTable();
        // The renderer for row 0, column 2 is prepared as the table would paint it: the colour
        // shows as the background, with no text.
        javax.swing.JLabel cell = (javax.swing.JLabel) table.prepareRenderer(table.getCellRenderer(0, 2), 0, 2);
        assertEquals("", cell.getText());
        assertEquals(Color.RED, cell.getBackground());
    }

    /** A text attribute has no interval: a click on the interval tab keeps the list of values, and OK stores no interval. */
    @Test
    void textAttributeGetsNoIntervalConstraint() {
        TestDocument doc = new TestDocument();
        new TestAppl(doc);
        Attribut att = new Attribut();
        att.setProperty("Name", "Label");
        new CmdLogDataAdd(doc, doc.getLogicalManager(), att).firstdo();
        // One-element array to carry the selected tab index out of the anonymous dialog.
        int[] tab = new int[1];
        new CmdEditAttribut(doc, att) {
            @Override
            protected BoxEditAttribut getDlg() {
                return new BoxEditAttribut(null) {
                    @Override
                    public boolean DoModal() {
                        doCreate();
                        _domain = AttDomain.STRING;
                        _defValue = "";
                        copyToCtrl();
                        // Ticks the check box whose label is the constraint title resource, before
                        // the tab is clicked.
                        LauncherTestSupport.find(this, JCheckBox.class, c -> Cvt.Res.ResCvt.getString("DLG_ATTRIBUT_CONSTRAINT_TITLE").equals(c.getText())).doClick();
                        JTabbedPane tabs = LauncherTestSupport.find(this, JTabbedPane.class, t -> true);
                        Rectangle r = tabs.getBoundsAt(1);
                        // A real mouse press at the centre of tab 1 goes through the tabbed pane's
                        // own listeners, unlike setSelectedIndex; for a text domain the selection
                        // is expected to stay on tab 0.
                        tabs.dispatchEvent(new MouseEvent(tabs, MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON1_DOWN_MASK, r.x + r.width / 2, r.y + r.height / 2, 1, false, MouseEvent.BUTTON1));
                        tab[0] = tabs.getSelectedIndex();
                        try {
                            copyFromCtrl();
                            return true;
                        } catch (DialogException e) {
                            return false;
                        }
                    }
                };
            }
        }.firstdo();
        assertEquals(0, tab[0]);
        assertFalse(att.getProperty("Constraint") instanceof AttConstraintInterval);
    }
}
