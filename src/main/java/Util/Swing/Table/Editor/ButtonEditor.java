/*
 * Turns a cell holding an Action into a clickable button. The table asks for the editor component,
 * which records the cell's value and shows the action's name. A click first ends editing and then
 * runs the recorded action with the button's event.
 */
package Util.Swing.Table.Editor;

import java.awt.Component;

import javax.swing.AbstractCellEditor;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

/**
 * Edits a cell whose value is an Action as a button: a click runs the action.
 */
public class ButtonEditor extends AbstractCellEditor implements TableCellEditor {
    private final JButton _button = new JButton();
    private Object _value;

    public ButtonEditor() {
        _button.addActionListener(e -> {
            // The action is read before editing stops, and the cell's value must be an Action for
            // this cast to hold.
            Action action = (Action) _value;
            fireEditingStopped();
            action.actionPerformed(e);
        });
    }

    @Override
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        _value = value;
        // Clearing any earlier action means the button runs nothing by itself; its text is then
        // set by hand.
        _button.setAction(null);
        _button.setText(value instanceof Action ? (String) ((Action) value).getValue(Action.NAME) : "");
        return _button;
    }

    @Override
    public Object getCellEditorValue() {
        // The value handed back is the one received, so editing never changes the cell.
        return _value;
    }
}
