package Util.Swing.Table;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellEditor;

/**
 * Editable table model over lists: one identifier per column (its name) and one list of values per
 * row. Rows and columns may be added with default values, as a paste does.
 */
public class CvtDefaultTableModel extends AbstractTableModel {
    protected List<Object> _columnIdentifiers = new ArrayList<>();
    /**
     * Rows may be shorter than the column count: a missing cell reads as null and is added on its
     * first write.
     */
    protected List<List<Object>> _data = new ArrayList<>();

    public CvtDefaultTableModel() {
    }

    @Override
    public int getRowCount() {
        return _data.size();
    }

    @Override
    public int getColumnCount() {
        return _columnIdentifiers.size();
    }

    @Override
    public String getColumnName(int col) {
        Object id = _columnIdentifiers.get(col);
        // A null identifier falls back to AbstractTableModel's default names A, B, C and so on.
        return id == null ? super.getColumnName(col) : id.toString();
    }

    /**
     * Adds a column at the end.
     *
     * @param values the values of the rows, null for none
     */
    public void addColumn(String name, List<Object> values) {
        addColumn(_columnIdentifiers.size(), name, values);
    }

    /**
     * Inserts a column at col, the columns after it moving right.
     *
     * @param values the values of the rows, null for none
     */
    public void addColumn(int col, String name, List<Object> values) {
        _columnIdentifiers.add(col, name);
        for (int row = 0; row < _data.size(); row++) {
            List<Object> cells = _data.get(row);
            // Pads a short row with nulls up to col, so the new cell lands under its column and
            // not at the short row's end.
            while (cells.size() < col)
                cells.add(null);
            // Rows past the values given, or all rows when values is null, get null in the new
            // column.
            cells.add(col, values != null && row < values.size() ? values.get(row) : null);
        }
        // A structure change, since the columns after col moved; the table rebuilds its columns.
        fireTableStructureChanged();
    }

    public void removeColumn(int col) {
        _columnIdentifiers.remove(col);
        // A row too short to reach col has no cell to remove.
        for (List<Object> cells : _data)
            if (col < cells.size())
                cells.remove(col);
        fireTableStructureChanged();
    }

    /**
     * @return the editor of the column, null for the table's default one
     */
    public TableCellEditor getColumnCellEditor(int col) {
        return null;
    }

    /**
     * Renames a column; the table shows it after a structure change.
     */
    public void setColumnIdentifier(int col, Object id) {
        // Fires no event; call fireTableStructureChanged for the new name to show.
        _columnIdentifiers.set(col, id);
    }

    /**
     * Sets the name (and the values when given) of a column, adding it when col is the column count.
     *
     * @param values the values of the rows, null to keep them (or leave them empty for a new column)
     */
    public void setColumn(int col, String name, List<Object> values) {
        // col equal to the column count appends; a larger col throws, as List.set does.
        if (col == _columnIdentifiers.size()) {
            _columnIdentifiers.add(name);
        } else {
            _columnIdentifiers.set(col, name);
        }
        if (values != null) {
            for (int row = 0; row < _data.size(); row++) {
                // setCell pads short rows; rows past the values get null.
                setCell(row, col, row < values.size() ? values.get(row) : null);
            }
        }
        fireTableStructureChanged();
    }

    @Override
    public boolean isCellEditable(int row, int col) {
        return true;
    }

    @Override
    public Object getValueAt(int row, int col) {
        List<Object> values = _data.get(row);
        // A cell past the end of a short row reads as null.
        return col < values.size() ? values.get(col) : null;
    }

    @Override
    public void setValueAt(Object value, int row, int col) {
        setCell(row, col, value);
        fireTableCellUpdated(row, col);
    }

    private void setCell(int row, int col, Object value) {
        List<Object> values = _data.get(row);
        // Pads with nulls: writing cell 5 of a row of 3 adds cells 3, 4 and 5, then sets 5.
        while (values.size() <= col) {
            values.add(null);
        }
        values.set(col, value);
    }

    public void addRow(Object... values) {
        addRow(Arrays.asList(values));
    }

    public void addRow(List<Object> values) {
        // Copied into an ArrayList so setCell can grow the row; the list from Arrays.asList has a
        // fixed size.
        _data.add(new ArrayList<>(values));
        fireTableRowsInserted(_data.size() - 1, _data.size() - 1);
    }

    public void removeRow(int row) {
        _data.remove(row);
        fireTableRowsDeleted(row, row);
    }

    /**
     * Removes the rows (model indices, in any order).
     */
    public void removeRows(int[] rows) {
        // Sorted on a copy, leaving the caller's array as it was; removing from the highest index
        // down keeps the lower indices valid.
        int[] sorted = rows.clone();
        Arrays.sort(sorted);
        for (int i = sorted.length - 1; i >= 0; i--)
            _data.remove(sorted[i]);
        // One data-changed event for all the removals.
        fireTableDataChanged();
    }

    /**
     * @return the number of rows up to the last one holding a value (the empty rows after it left
     *         out)
     */
    public int getRowCountNotEmpty() {
        // Scans from the bottom up; a null cell, or one whose text is empty, counts as empty.
        // Values in rows 0 and 2 of 5 give 3.
        for (int row = _data.size() - 1; row >= 0; row--)
            for (Object v : _data.get(row))
                if (v != null && !v.toString().isEmpty())
                    return row + 1;
        return 0;
    }

    /**
     * Inserts the row after the last row holding a value.
     */
    public void addRowAfterNotEmpty(List<Object> values) {
        int row = getRowCountNotEmpty();
        // Goes in before the trailing empty rows, which move down by one.
        _data.add(row, new ArrayList<>(values));
        fireTableRowsInserted(row, row);
    }

    /**
     * @return a row of n cells holding value
     */
    public static List<Object> makeNewRow(Object value, int n) {
        return makeNewRow(new ArrayList<>(), value, n);
    }

    /**
     * @return the cells followed by cells holding value, up to n cells
     */
    public static List<Object> makeNewRow(List<Object> cells, Object value, int n) {
        List<Object> row = new ArrayList<>(cells);
        // A cells list longer than n is kept whole, not cut.
        while (row.size() < n)
            row.add(value);
        return row;
    }

    public void clearRows() {
        _data.clear();
        fireTableDataChanged();
    }

    /**
     * @return true when a paste may add rows and columns to this model
     */
    public boolean isAutoAddAllowed() {
        return true;
    }

    /**
     * @return the value of the given column in a row added by the program, "" here
     */
    public Object createDefaultObject(int col) {
        // addRowWithDefaultValue and addColWithDefaultValue take every cell they add from here.
        return "";
    }

    /** Adds a row of default values. */
    public void addRowWithDefaultValue() {
        List<Object> row = new ArrayList<>();
        for (int col = 0; col < getColumnCount(); col++) {
            row.add(createDefaultObject(col));
        }
        addRow(row);
    }

    /** Adds a column without name, with a default value in each row. */
    public void addColWithDefaultValue() {
        int col = _columnIdentifiers.size();
        // The new column's name is empty, not null, so getColumnName shows no default letter for
        // it.
        _columnIdentifiers.add("");
        for (int row = 0; row < _data.size(); row++) {
            // setCell pads each row up to the new column first.
            setCell(row, col, createDefaultObject(col));
        }
        fireTableStructureChanged();
    }

    /**
     * @return the name of the column as set, before any conversion to text
     */
    public Object getColumnIdentifier(int col) {
        // May be a non-string object set through setColumnIdentifier.
        return _columnIdentifiers.get(col);
    }
}
