package Cvt.Util.Swing.table.filter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeSet;

import javax.swing.table.TableModel;

/**
 * The columns a table shows (model indices) and the widths the user gave them.
 */
public class CvtJXTableColumnFilter {
    /**
     * A TreeSet keeps the columns in model order, without duplicates.
     */
    private final Collection<Integer> _selectedColumns = new TreeSet<>();
    private final Map<Integer, Integer> _widths = new HashMap<>();
    /** The columns the model had when the filter was made: the ones added since are shown. */
    private final int _nbModelColumns;
    private boolean _sortActivated = true;

    /**
     * A filter showing every column of the model.
     */
    public CvtJXTableColumnFilter(TableModel model) {
        // The model must not be null. Its column count at this moment marks the boundary used by
        // isShown.
        _nbModelColumns = model.getColumnCount();
        for (int col = 0; col < model.getColumnCount(); col++) {
            _selectedColumns.add(col);
        }
    }

    /**
     * @return the shown columns, the live collection: a change shows once the filter is set again
     *         on the table
     */
    public Collection<Integer> getSelectedColumns() {
        return _selectedColumns;
    }

    public void setSelectedColums(Collection<Integer> cols) {
        // Copying first means that passing getSelectedColumns() itself is not emptied by clear().
        Collection<Integer> copy = new ArrayList<>(cols);
        _selectedColumns.clear();
        _selectedColumns.addAll(copy);
    }

    /**
     * @return true when the model column is shown: selected, or added to the model after the filter
     *         was made
     */
    public boolean isShown(int modelCol) {
        // For example, with a filter made on 5 columns, model column 5 and above are always shown.
        return modelCol >= _nbModelColumns || _selectedColumns.contains(modelCol);
    }

    /**
     * @param sortActivated false to keep the rows in the order of the model (no sorting by header)
     */
    public void setSortActivated(boolean sortActivated) {
        _sortActivated = sortActivated;
    }

    public boolean isSortActivated() {
        return _sortActivated;
    }

    public void setColumnWidth(int modelCol, int width) {
        _widths.put(modelCol, width);
    }

    /**
     * @return the width the user gave the column, null when none
     */
    public Integer getColumnWidth(int modelCol) {
        // Widths are keyed by model column, so moving columns in the view keeps them.
        return _widths.get(modelCol);
    }
}
