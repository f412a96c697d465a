package Cvt.Util.Swing.table;

import static org.junit.jupiter.api.Assertions.assertEquals;

import Util.Swing.Table.CvtDefaultTableModel;

import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.util.List;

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
        ListOfValueTablePanel.makeRows(List.of("1", "2", "3", "4"), 2, false, 100).forEach(model::addRow);
        panel.init(model);

        panel.getTable().setColumnSelectionInterval(0, 0);
        run(panel, "GLOBAL_INSERT_COL_RIGHT");
        assertEquals(3, model.getColumnCount());
        assertEquals("2", model.getValueAt(0, 2));
        assertEquals("0.0", model.getValueAt(0, 1));

        panel.getTable().setRowSelectionInterval(0, 0);
        run(panel, "GLOBAL_REMOVE_ROW");
        assertEquals(1, model.getRowCount());
        assertEquals("3", model.getValueAt(0, 0));

        Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection("X\tY\n5\t6\n7\t8"), null);
        run(panel, "GLOBAL_TABLE_PASTE");
        assertEquals(3, model.getRowCount());
        assertEquals("X", model.getValueAt(0, 0));
        assertEquals("8", model.getValueAt(2, 1));
    }

    private static void run(ListOfValueTablePanel panel, String key) {
        panel.actions.get(key).actionPerformed(new ActionEvent(panel, 0, key));
    }
}
