package Util.Swing.Table;

import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

/**
 * A table model that chooses the renderers of its columns and cells (null: the table's default).
 */
public interface TableModelWithColumnDefines {
    /**
     * null leaves the table's default renderer for the column's class.
     */
    TableCellRenderer getColumnCellRenderer(int col);

    /**
     * Renderer of a single cell, null for the table's default.
     */
    TableCellRenderer getCellRenderer(int row, int col);

    /** @return the preferred width of the column, 0 for the table's */
    default int getColPreferedSize(int col) {
        // 0 means no width is set; a table reading these keeps its own widths then.
        return 0;
    }

    /** @return the greatest width of the column, 0 for none */
    default int getColMaxSize(int col) {
        return 0;
    }

    /** @return the least width of the column, 0 for none */
    default int getColMinSize(int col) {
        return 0;
    }

    /** @return the editor of the cell, null for the column's */
    default TableCellEditor getCellEditor(int row, int col) {
        return null;
    }
}
