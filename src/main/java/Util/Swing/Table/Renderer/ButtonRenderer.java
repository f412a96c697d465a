package Util.Swing.Table.Renderer;

import java.awt.Component;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * Shows a cell whose value is an Action as a button with the action's name.
 */
public class ButtonRenderer extends JButton implements TableCellRenderer {
    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        // A value that is not an Action gives an empty button. This is the text rule ButtonEditor
        // uses, so the cell looks the same while edited.
        setText(value instanceof Action ? (String) ((Action) value).getValue(Action.NAME) : "");
        return this;
    }
}
