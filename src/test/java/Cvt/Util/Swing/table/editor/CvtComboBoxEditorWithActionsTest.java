/*
 * Checks the two kinds of choice in CvtComboBoxEditorWithActions. A plain choice becomes the cell
 * value. Choosing a CvtComboAction runs the action, which sees the cell value and the model row of
 * the edited view row.
 */
package Cvt.Util.Swing.table.editor;

import static org.junit.jupiter.api.Assertions.assertEquals;

import Cvt.Util.Swing.table.CvtJXTable;

import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.RowSorter;
import javax.swing.SortOrder;
import javax.swing.table.DefaultTableModel;

import org.junit.jupiter.api.Test;

class CvtComboBoxEditorWithActionsTest {

    @Test
    void chosenActionGivesTheCellValueOfTheModelRow() {
        CvtJXTable table = new CvtJXTable(new DefaultTableModel(new Object[][] { { "a" }, { "b" }, { "c" } }, new Object[] { "Col" }));
        // The descending sort puts c at view row 0 while it sits at model row 2. The row the
        // action reports therefore shows the view-to-model conversion.
        table.getRowSorter().setSortKeys(List.of(new RowSorter.SortKey(0, SortOrder.DESCENDING)));
        CvtComboAction action = new CvtComboAction("Edit...") {
            @Override
            public void actionPerformed(ActionEvent e) {
                setCellEditorValue(getCellEditorValue() + " edited on row " + _modelRow);
            }
        };
        JComboBox<Object> combo = new JComboBox<>(new Object[] { "a", "b", "c", action });
        CvtComboBoxEditorWithActions editor = new CvtComboBoxEditorWithActions(combo);

        editor.getTableCellEditorComponent(table, "c", true, 0, 0);
        combo.setSelectedItem("b");
        assertEquals("b", editor.getCellEditorValue());
        combo.setSelectedItem(action);
        // The action sees c, the value given when editing started, not the b chosen before it, and
        // _modelRow is 2.
        assertEquals("c edited on row 2", editor.getCellEditorValue());
    }
}
