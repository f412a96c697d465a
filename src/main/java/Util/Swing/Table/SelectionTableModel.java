package Util.Swing.Table;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellRenderer;

/**
 * A table of objects with a check box column to select them; the objects are shown in the other
 * column.
 */
@SuppressWarnings("serial")
public abstract class SelectionTableModel<T> extends AbstractTableModel implements TableModelWithColumnDefines {
    /**
     * _selected holds one flag per object at the same index; setObjectList keeps both lists the
     * same size.
     */
    private List<T> _objects = new ArrayList<>();
    private final List<Boolean> _selected = new ArrayList<>();

    /**
     * @return the model index of the check box column (the objects are in the other one)
     */
    protected abstract int getCheckBoxColumnIndex();

    public void setObjectList(List<T> objects) {
        // Copied, so later changes to the caller's list do not reach the table; every object
        // starts unchecked.
        _objects = new ArrayList<>(objects);
        _selected.clear();
        objects.forEach(o -> _selected.add(Boolean.FALSE));
    }

    /**
     * Checks the objects of the list and unchecks the others.
     */
    public void setSelectionList(List<T> selection) {
        for (int i = 0; i < _objects.size(); i++) {
            // Matched by equals through contains; several equal objects in the table are all
            // checked.
            _selected.set(i, selection.contains(_objects.get(i)));
        }
    }

    /**
     * @return the checked objects, in the order of the table
     */
    public List<T> getSelectedObjects() {
        List<T> lst = new ArrayList<>();
        for (int i = 0; i < _objects.size(); i++) {
            if (_selected.get(i)) {
                lst.add(_objects.get(i));
            }
        }
        return lst;
    }

    @Override
    public int getRowCount() {
        return _objects.size();
    }

    @Override
    public int getColumnCount() {
        return 2;
    }

    @Override
    public Class<?> getColumnClass(int col) {
        // Boolean.class lets the table use its check box renderer and editor for that column.
        return col == getCheckBoxColumnIndex() ? Boolean.class : Object.class;
    }

    @Override
    public boolean isCellEditable(int row, int col) {
        return col == getCheckBoxColumnIndex();
    }

    @Override
    public Object getValueAt(int row, int col) {
        return col == getCheckBoxColumnIndex() ? _selected.get(row) : _objects.get(row);
    }

    @Override
    public void setValueAt(Object value, int row, int col) {
        if (col == getCheckBoxColumnIndex()) {
            // Only the check box column is stored; values for the other column are ignored.
            _selected.set(row, (Boolean) value);
            fireTableCellUpdated(row, col);
        }
    }

    /**
     * @return null: the table's default renderer
     */
    @Override
    public TableCellRenderer getColumnCellRenderer(int col) {
        return null;
    }

    @Override
    public TableCellRenderer getCellRenderer(int row, int col) {
        // Every cell takes its column's renderer, here null.
        return getColumnCellRenderer(col);
    }
}
