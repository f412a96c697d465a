/*
 * Checks the comparison panel: rows of differences between a left and a right item are listed with
 * a status, and selecting a row shows its details in tabs below a split pane. Items are lambdas
 * that give only a name. An anonymous panel supplies the names, type label and document titles the
 * panel asks for. The overall status is EQUAL for matching rows and MODIFIED when rows differ.
 */
package Cvt.Util.Compare;

import static org.junit.jupiter.api.Assertions.assertEquals;

import Util.Bean.CvtComparable;

import java.util.List;

import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;

import org.junit.jupiter.api.Test;

class ComparePanelTest {

    static CvtComparable item(String name) {
        // The lambda implements the one abstract method and returns the name.
        return () -> name;
    }

    static ComparePanel panel(boolean showColType) {
        ComparePanel panel = new ComparePanel(showColType) {
            @Override
            protected String getUserUnderstandableNameForTabbedPane(CvtComparable c) {
                // The tab prefix shows which names come from this method rather than from the cell
                // method.
                return "tab " + c.getUserUnderstandableName();
            }

            @Override
            protected String getUserUnderstandableNameForCell(CvtComparable c) {
                return c.getUserUnderstandableName();
            }

            @Override
            protected String getLabelType(CvtComparable c) {
                return "Place";
            }

            @Override
            protected String getLeftTitleForDoc() {
                return "old.jpn";
            }

            @Override
            protected String getRightTitleForDoc() {
                return "new.jpn";
            }
        };
        // Rows are added after init and shown by refresh.
        panel.init();
        return panel;
    }

    static JTabbedPane details(ComparePanel panel) {
        // The panel's first child is a split pane whose bottom part holds the detail tabs.
        return (JTabbedPane) ((JSplitPane) panel.getComponent(0)).getBottomComponent();
    }

    @Test
    void identicalRowsGiveAnEqualComparison() {
        ComparePanel panel = panel(true);
        panel.addRow(new CvtDifferences(item("P1"), item("P1")));
        panel.refresh();
        assertEquals(CompareStatus.EQUAL, panel.getStatus());
        // With the type column shown, column 1 is titled with the left document.
        assertEquals("old.jpn", panel.getTable().getColumnName(1));
    }

    @Test
    void rowsShowTheirStatusAndDetails() {
        ComparePanel panel = panel(false);
        CvtDifferences modified = new CvtDifferences(item("P2"), item("P2bis"));
        modified.addPropDiff("marking", 1, 2);
        // A sub-difference with no right item, which gets its own nested panel.
        CvtDifferences subDiff = new CvtDifferences(item("arc"), null);
        modified.addComposedPropDiffs("arcs", List.of(subDiff));
        panel.addRow(new CvtDifferences(item("P1"), item("P1")));
        panel.addRow(modified);
        panel.addRow(new CvtDifferences(null, item("P3")));
        panel.refresh();
        assertEquals(CompareStatus.MODIFIED, panel.getStatus());
        JTable table = panel.getTable();
        // the type column is hidden
        assertEquals(4, table.getColumnCount());
        // The third row has only a right item, so it is ADDED.
        assertEquals(CompareStatus.ADDED, table.getValueAt(2, 2));

        table.setRowSelectionInterval(1, 1);
        JTabbedPane details = details(panel);
        // A modified row gets one tab for its properties, titled with both names, and one for the
        // composed property arcs.
        assertEquals(2, details.getTabCount());
        assertEquals("tab P2<->tab P2bis", details.getTitleAt(0));
        // The property table sits in a scroll pane, the first child of the details panel. Its row
        // gives the property name, the left value and the right value.
        JTable props = (JTable) ((JScrollPane) ((CompareDetailsPanel) details.getComponentAt(0)).getComponent(0)).getViewport().getView();
        assertEquals(List.of("marking", 1, 2), List.of(props.getValueAt(0, 0), props.getValueAt(0, 1), props.getValueAt(0, 2)));
        assertEquals("arcs", details.getTitleAt(1));
        // The nested panel for arcs reports MODIFIED, although its only row has just a left item.
        assertEquals(CompareStatus.MODIFIED, ((ComparePanel) details.getComponentAt(1)).getStatus());

        // an item on one side only shows its name
        table.setRowSelectionInterval(2, 2);
        // A row with one side only has a single tab, titled with that side's name.
        assertEquals(1, details.getTabCount());
        assertEquals("tab P3", details.getTitleAt(0));
    }
}
