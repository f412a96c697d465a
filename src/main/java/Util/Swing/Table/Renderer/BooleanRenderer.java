package Util.Swing.Table.Renderer;

import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

/**
 * Shows a flag cell (a Boolean) as a check box, on the background of its row.
 */
public class BooleanRenderer extends JCheckBox implements TableCellRenderer {
    public BooleanRenderer() {
        setHorizontalAlignment(SwingConstants.CENTER);
        setBorderPainted(false);
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        // Only Boolean.TRUE checks the box; null or a text "true" shows unchecked.
        setSelected(Boolean.TRUE.equals(value));
        // The same alternate row colours as CvtTableCellRenderer, so this column matches the
        // others.
        setBackground(isSelected ? table.getSelectionBackground() : CvtTableCellRenderer.getBackground(row));
        return this;
    }
}
