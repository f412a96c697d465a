package Cvt.Util.Swing.table;

import Cvt.Util.Swing.table.filter.AbstractColumnFilter;

/**
 * A table model that chooses the row filters of its columns.
 */
public interface TableModelWithRowFilter {
    /**
     * @return the filter of the model column, null for the one of its column class
     */
    AbstractColumnFilter getFilter(int modelCol);
}
