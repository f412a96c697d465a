package Util.Swing.Table;

import javax.swing.table.TableCellRenderer;

/**
 * A table model that chooses the renderers of its columns and cells (null: the table's default).
 */
public interface TableModelWithColumnDefines {
    TableCellRenderer getColumnCellRenderer(int col);

    TableCellRenderer getCellRenderer(int row, int col);
}
