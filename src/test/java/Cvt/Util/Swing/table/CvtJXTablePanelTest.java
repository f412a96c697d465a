/*
 * Exercises CvtJXTablePanelSimple over a small three-column, three-row model. The tests cover
 * keeping a user-set column width across hiding and showing columns, and combining the user and
 * developer row filters with sorting. They also cover the add-row action, the selection count in
 * the bottom label, and the header tooltips and height. The helpers build fresh instances for each
 * test, and panel calls doCreate before setModel.
 */
package Cvt.Util.Swing.table;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import Util.Filter;
import Util.Filters;
import Util.Swing.Table.CvtDefaultTableModel;

import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.RowFilter;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

import org.junit.jupiter.api.Test;

class CvtJXTablePanelTest {

    /**
     * Columns are appended at index getColumnCount, so they come out in the order Name, Value,
     * Comment.
     */
    static CvtDefaultTableModel model() {
        CvtDefaultTableModel model = new CvtDefaultTableModel();
        for (String name : List.of("Name", "Value", "Comment")) {
            model.setColumn(model.getColumnCount(), name, null);
        }
        model.addRow("alpha", 1, "x");
        model.addRow("beta", 2, "y");
        model.addRow("bravo", 3, "z");
        return model;
    }

    static CvtJXTablePanelSimple panel(TableModel model) {
        CvtJXTablePanelSimple panel = new CvtJXTablePanelSimple();
        panel.doCreate();
        panel.setModel(model);
        return panel;
    }

    @Test
    void columnHiddenAndShownKeepsTheWidthTheUserGave() {
        CvtJXTablePanelSimple panel = panel(model());
        CvtJXTable table = panel.getTable();
        // the user drags the border of the first column
        TableColumn first = table.getColumnModel().getColumn(0);
        // Wrapping setWidth between setResizingColumn calls makes it a header resize. The column
        // filter then reports 123 for column 0.
        table.getTableHeader().setResizingColumn(first);
        first.setWidth(123);
        table.getTableHeader().setResizingColumn(null);
        assertEquals(123, table.getColumnFilter().getColumnWidth(0));

        panel.hideColum(1);
        assertEquals(2, table.getColumnCount());
        // With Value hidden, the view keeps Name and Comment, and Name gets its preferred width
        // back from the recorded 123.
        assertEquals("Comment", table.getColumnName(1));
        assertEquals(123, table.getColumnModel().getColumn(0).getPreferredWidth());

        // a column the model gains later is shown
        ((CvtDefaultTableModel) table.getModel()).addColWithDefaultValue();
        // The column the model gains is visible at once, giving three view columns while Value is
        // still hidden. showAllColumns then brings the view to all four.
        assertEquals(3, table.getColumnCount());

        panel.showAllColumns();
        assertEquals(4, table.getColumnCount());
    }

    @Test
    void userAndDeveloperRowFiltersApplyTogether() {
        CvtJXTablePanelSimple panel = panel(model());
        CvtJXTable table = panel.getTable();
        // The regular expression ^b on column 0 keeps beta and bravo.
        panel.setRowFilter("^b", 0);
        assertEquals(2, table.getRowCount());

        panel.setRowFilterDev(new RowFilter<TableModel, Integer>() {
            @Override
            public boolean include(Entry<? extends TableModel, ? extends Integer> entry) {
                return (Integer) entry.getValue(1) > 2;
            }
        });
        // Both filters must pass, and only bravo has a Value over 2.
        assertEquals(1, table.getRowCount());
        assertEquals("bravo", table.getValueAt(0, 0));

        // the user filter given as Filters replaces the regular expression; sorting keeps both
        Filters filters = new Filters();
        filters.setFilter(2, new Filter() {
            @Override
            public boolean matchFilter(Object obj) {
                return !"z".equals(obj);
            }

            @Override
            public boolean isUseFull() {
                return true;
            }
        });
        panel.setRowFilterUser(filters);
        // No row passes. The Filters user filter rejects Comment z, and bravo, the only row with a
        // Value over 2, has z.
        assertEquals(0, table.getRowCount());
        // Clearing the developer filter leaves alpha and beta. Toggling the sort on Name twice
        // gives a descending order, so beta comes first while the user filter still holds.
        panel.setRowFilterDev(null);
        table.getRowSorter().toggleSortOrder(0);
        table.getRowSorter().toggleSortOrder(0);
        assertEquals(2, table.getRowCount());
        assertEquals("beta", table.getValueAt(0, 0));
    }

    @Test
    void rowAddedIsSelectedAndItsValueCellEdited() {
        CvtJXTablePanelSimple panel = panel(model());
        CvtJXTable table = panel.getTable();
        // The action reaches the table through a supplier. The new row lands at index 3 after the
        // three rows, and it is selected with the editor open on column 0.
        new CvtJXTablePanelSimpleActions(panel::getTable).createAddRowAction().actionPerformed(null);
        assertEquals(3, table.getSelectedRow());
        assertTrue(table.isEditing());
        assertEquals(3, table.getEditingRow());
        assertEquals(0, table.getEditingColumn());
    }

    @Test
    void bottomLineCountsTheSelectedLinesAndCells() {
        CvtJXTablePanelSimple panel = panel(model());
        CvtJXTable table = panel.getTable();
        // With nothing selected, the label holds a single space.
        assertEquals(" ", panel._bottomInfoLabel.getText());
        table.setColumnSelectionAllowed(true);
        table.setRowSelectionInterval(0, 1);
        table.setColumnSelectionInterval(1, 2);
        // Rows 0 to 1 and columns 1 to 2 are selected, giving 2 of 3 lines and 2 x 2 = 4 cells.
        assertEquals(" Nb lines = 2/3     Nb cells = 4", panel._bottomInfoLabel.getText());
        table.clearSelection();
        assertEquals(" ", panel._bottomInfoLabel.getText());
    }

    @Test
    void headerShowsTooltipsAndGrowsForMultiLineNames() {
        CvtDefaultTableModel model = model();
        // Only column 1 has its own tooltip. For the others, the null returned makes the header
        // show the column name, wrapped in html.
        CvtJXTable table = new CvtJXTable(model) {
            @Override
            public String getColumnToolTipHeader(int col) {
                return col == 1 ? "the value of the item, as computed" : null;
            }
        };
        // Widths of 50 put x = 10 in column 0 and x = 60 in column 1 for the mouse events below.
        table.getColumnModel().getColumn(0).setWidth(50);
        table.getColumnModel().getColumn(1).setWidth(50);
        CvtJTableHeader header = (CvtJTableHeader) table.getTableHeader();
        assertEquals("<html>Name</html>", header.getToolTipText(new MouseEvent(header, 0, 0, 0, 10, 5, 1, false)));
        assertEquals("<html>the value of the item, as computed</html>", header.getToolTipText(new MouseEvent(header, 0, 0, 0, 60, 5, 1, false)));

        int oneLine = header.getPreferredSize().height;
        model.setColumn(2, "<html>Comment<br>on<br>item</html>", null);
        header.adjustHeight();
        // Three br-separated lines give a preferred height of 3 * 20. Going back to one line
        // restores the height measured before.
        assertEquals(3 * 20, header.getPreferredSize().height);
        model.setColumn(2, "Comment", null);
        header.adjustHeight();
        assertEquals(oneLine, header.getPreferredSize().height);
    }
}
