package Cvt.Ctrl;

import java.awt.Component;
import java.util.List;

import javax.swing.JList;
import javax.swing.plaf.basic.BasicComboBoxRenderer;

/**
 * A combo box renderer that shows the tooltip of each item of the list while it is looked at.
 */
public class TooltipComboBoxRenderer extends BasicComboBoxRenderer {
    private static final long serialVersionUID = 1L;

    /** the tooltips, one an item */
    private final List<String> _tips;

    public TooltipComboBoxRenderer(List<String> tips) {
        _tips = tips;
    }

    @Override
    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
        Component c = super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
        // The index is -1 for the combo's own cell; tips fewer than items leave the tooltip as it
        // was.
        if (isSelected && index >= 0 && index < _tips.size()) {
            // The tooltip is set on the list, so it follows the highlighted item.
            list.setToolTipText(_tips.get(index));
        }
        return c;
    }
}
