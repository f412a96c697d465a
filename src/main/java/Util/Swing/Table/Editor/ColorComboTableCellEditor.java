/*
 * Edits a colour cell through a button painted in the cell's colour. A click opens the modal
 * colour chooser. Once the chooser closes, editing ends, and the table reads back the colour held
 * in the editor: the new colour if one was picked, otherwise the old one.
 */
package Util.Swing.Table.Editor;

import java.awt.Color;
import java.awt.Component;

import javax.swing.AbstractCellEditor;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

/**
 * Edits a colour cell: a click opens the colour chooser; cancelling it keeps the colour.
 */
public class ColorComboTableCellEditor extends AbstractCellEditor implements TableCellEditor {
    private final JButton _button = new JButton();
    private Color _color;

    public ColorComboTableCellEditor() {
        _button.addActionListener(e -> {
            // The chooser is modal and returns null when cancelled, so in that case the earlier
            // colour is kept.
            Color c = JColorChooser.showDialog(_button, null, _color);
            if (c != null)
                _color = c;
            // Editing stops whether the user picked or cancelled, so the table always stores the
            // current colour.
            fireEditingStopped();
        });
    }

    @Override
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        // The cell's value must be a Color or null for this cast.
        _color = (Color) value;
        _button.setBackground(_color);
        return _button;
    }

    @Override
    public Object getCellEditorValue() {
        return _color;
    }
}
