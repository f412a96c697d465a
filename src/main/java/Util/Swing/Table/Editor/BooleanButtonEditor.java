/*
 * Lets a table cell holding the text "true" or "false" be toggled with a centred check box, which
 * is filled from the cell's text and hands that text back.
 */
package Util.Swing.Table.Editor;

import java.awt.Component;

import javax.swing.AbstractCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellEditor;

/**
 * Edits a flag cell with a check box; its value is the text "true" or "false".
 */
public class BooleanButtonEditor extends AbstractCellEditor implements TableCellEditor {
    private final JCheckBox _box = new JCheckBox();

    public BooleanButtonEditor() {
        _box.setHorizontalAlignment(SwingConstants.CENTER);
        // Each click ends editing at once, so the table stores the new state without waiting for
        // focus to leave the cell.
        _box.addActionListener(e -> fireEditingStopped());
    }

    @Override
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        // Null, and any text other than "true" in any case, shows the box unchecked.
        _box.setSelected(value != null && Boolean.parseBoolean(value.toString()));
        return _box;
    }

    @Override
    public Object getCellEditorValue() {
        // The value is returned as text, not as a Boolean, so the cell keeps holding a String.
        return String.valueOf(_box.isSelected());
    }
}
