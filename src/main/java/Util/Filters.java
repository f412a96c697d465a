package Util;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.RowFilter;
import javax.swing.table.TableModel;

/**
 * The user's row filters of a table, one per model column: a row is kept when the value of each
 * filtered column matches its filter (filters that are not useful are skipped).
 */
public class Filters {
    /**
     * Filters are tested in the order first set; setting a column again keeps its place.
     */
    private final Map<Integer, Filter> _filters = new LinkedHashMap<>();

    /**
     * @param modelCol the column whose values are filtered
     * @param filter   the filter, null to remove the column's filter
     */
    public void setFilter(int modelCol, Filter filter) {
        if (filter == null) {
            _filters.remove(modelCol);
        } else {
            _filters.put(modelCol, filter);
        }
    }

    public RowFilter<TableModel, Integer> createRowFilter() {
        // The row filter reads _filters on each call, so later changes apply at the next
        // filtering.
        return new RowFilter<TableModel, Integer>() {
            @Override
            public boolean include(Entry<? extends TableModel, ? extends Integer> entry) {
                for (Map.Entry<Integer, Filter> f : _filters.entrySet()) {
                    // With no filters, or none useful, every row is kept.
                    if (f.getValue().isUseFull() && !f.getValue().matchFilter(entry.getValue(f.getKey()))) {
                        return false;
                    }
                }
                return true;
            }
        };
    }
}
