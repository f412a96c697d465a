package Util.Swing.Table.Renderer;

import Util.Bean.CvtComparable;

import java.util.Collection;
import java.util.stream.Collectors;

import javax.swing.JTable;

/**
 * Shows a cell holding a collection as its elements separated by commas (logicals by their names
 * for the user).
 */
public class CollectionTableCellRenderer extends CvtTableCellRenderer {
    private final String _emptyText;

    /**
     * @param emptyText the text of an empty collection
     */
    public CollectionTableCellRenderer(String emptyText) {
        _emptyText = emptyText;
    }

    @Override
    protected String getText(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        // Other values, null included, take the plain text.
        if (!(value instanceof Collection))
            return super.getText(table, value, isSelected, hasFocus, row, column);
        Collection<?> c = (Collection<?>) value;
        // Example: a list of 1 and 2 gives "1, 2"; a null element shows as "null", and an empty
        // collection as emptyText.
        return c.isEmpty() ? _emptyText : c.stream().map(v -> v instanceof CvtComparable ? ((CvtComparable) v).getUserUnderstandableName() : String.valueOf(v)).collect(Collectors.joining(", "));
    }
}
