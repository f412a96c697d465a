/*
 * Drives ListOfValueTablePanel through its actions map by key and checks the model afterwards. The
 * actions tested insert a column to the right, remove a row, and replace the content with a
 * tab-separated table from the system clipboard. The last test adds columns after the last data
 * column, with the count typed into a dialog.
 */
package Cvt.Util.Swing.table;

import static org.junit.jupiter.api.Assertions.assertEquals;

import QuabeVan.LauncherTestSupport;

import Util.Swing.Table.CvtDefaultTableModel;

import java.awt.Toolkit;
import java.awt.Window;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.Timer;

import org.junit.jupiter.api.Test;

class ListOfValueTablePanelTest {
    @Test
    void columnsInsertedRowsRemovedAndAClipboardTablePastedInPlaceOfTheContent() {
        ListOfValueTablePanel panel = new ListOfValueTablePanel();
        panel.setWithColumnEdition(true);
        panel.doCreate();
        CvtDefaultTableModel model = new CvtDefaultTableModel();
        model.addColumn("A", null);
        model.addColumn("B", null);
        // makeRows groups the four values two per row, giving the rows 1,2 and 3,4.
        ListOfValueTablePanel.makeRows(List.of("1", "2", "3", "4"), 2, false, 100).forEach(model::addRow);
        panel.init(model);

        panel.getTable().setColumnSelectionInterval(0, 0);
        run(panel, "GLOBAL_INSERT_COL_RIGHT");
        assertEquals(3, model.getColumnCount());
        // With column 0 selected, the new column goes in at index 1 filled with 0.0, and the B
        // values move to index 2.
        assertEquals("2", model.getValueAt(0, 2));
        assertEquals("0.0", model.getValueAt(0, 1));

        panel.getTable().setRowSelectionInterval(0, 0);
        run(panel, "GLOBAL_REMOVE_ROW");
        assertEquals(1, model.getRowCount());
        // Removing the selected row 0 leaves only the row starting with 3.
        assertEquals("3", model.getValueAt(0, 0));

        // The clipboard holds three lines of two tab-separated cells. The first line, X and Y, is
        // pasted as a data row, so the model ends with three rows.
        Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection("X\tY\n5\t6\n7\t8"), null);
        run(panel, "GLOBAL_TABLE_PASTE");
        assertEquals(3, model.getRowCount());
        assertEquals("X", model.getValueAt(0, 0));
        assertEquals("8", model.getValueAt(2, 1));
    }

    @Test
    void columnsAddedAfterTheLastDataColumn() {
        ListOfValueTablePanel panel = new ListOfValueTablePanel();
        panel.doCreate();
        CvtDefaultTableModel model = new CvtDefaultTableModel();
        model.addColumn("A", null);
        model.addColumn("B", null);
        model.addRow(List.of("1", "2"));
        panel.init(model);
        // the number of columns asked: 1
        Timer answer = new Timer(100, e -> {
            for (Window w : Window.getWindows()) {
                JOptionPane pane = w.isShowing() && w instanceof JDialog ? LauncherTestSupport.find((JDialog) w, JOptionPane.class, p -> true) : null;
                if (pane != null) {
                    pane.setInputValue("1");
                    pane.setValue(JOptionPane.OK_OPTION);
                }
            }
        });
        answer.start();
        run(panel, "GLOBAL_ADD_COLS");
        answer.stop();
        // One column is added after B, filled with 0.0.
        assertEquals(List.of("1", "2", "0.0"), List.of(model.getValueAt(0, 0), model.getValueAt(0, 1), model.getValueAt(0, 2)));
    }

    /**
     * Looks up the action by key and fires it with an event whose command is that key.
     */
    private static void run(ListOfValueTablePanel panel, String key) {
        panel.actions.get(key).actionPerformed(new ActionEvent(panel, 0, key));
    }
}
