package Util.Swing.Table;

import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * A list shown as a table: one item a row, after its index when asked.
 *
 * @param <T> the type of the items
 */
public class CvtListTableModel<T> extends AbstractTableModel {
    /**
     * The list is kept as given, not copied; every row count and cell value reads it again at each
     * call.
     */
    private final List<T> _list;
    private final boolean _withIndex;
    private final String _indexName;
    private final String _valueName;

    /**
     * @param indexName the header of the index column, "#" when null
     * @param valueName the header of the items column, "Value" when null
     */
    public CvtListTableModel(List<T> list, boolean withIndex, String indexName, String valueName) {
        _list = list;
        _withIndex = withIndex;
        _indexName = indexName == null ? "#" : indexName;
        _valueName = valueName == null ? "Value" : valueName;
    }

    @Override
    public int getRowCount() {
        return _list.size();
    }

    @Override
    public int getColumnCount() {
        return _withIndex ? 2 : 1;
    }

    @Override
    public String getColumnName(int col) {
        // Without the index column every column takes valueName, whatever col is.
        return _withIndex && col == 0 ? _indexName : _valueName;
    }

    @Override
    public Object getValueAt(int row, int col) {
        // The index column shows the row number counted from 0.
        return _withIndex && col == 0 ? Integer.valueOf(row) : _list.get(row);
    }
}
