package Util.Swing.combo;

import java.awt.Component;
import java.awt.event.ActionListener;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JList;

/**
 * A combo box that tells the selections the user makes from those the program makes.
 */
public class CvtComboBox<E> extends JComboBox<E> {
    /**
     * True only while setSelectedItemCvt runs.
     */
    private boolean _selectingByProgram = false;

    public CvtComboBox() {
    }

    public CvtComboBox(E[] items) {
        super(items);
    }

    /**
     * @param tooltips the tooltip of each item, shown in the list (null for none)
     * @param editable true when the user may type a value of his own
     */
    public CvtComboBox(E[] items, String[] tooltips, boolean editable) {
        super(items);
        setEditable(editable);
        setRenderer(new DefaultListCellRenderer() {
            @Override
            public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
                Component c = super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
                // Indexes outside the tooltips array, and -1 for the combo's shown value, give no
                // tooltip.
                setToolTipText(index >= 0 && index < tooltips.length ? tooltips[index] : null);
                return c;
            }
        });
    }

    /**
     * The listener is told of the selections made by the user only, not of setSelectedItemCvt.
     */
    public void addUserActionListener(ActionListener listener) {
        addActionListener(e -> {
            // setSelectedItem fires the action events before returning, so the flag is still set
            // when they come from setSelectedItemCvt.
            if (!_selectingByProgram) {
                listener.actionPerformed(e);
            }
        });
    }

    /**
     * Selects the item without telling the user action listeners.
     */
    public void setSelectedItemCvt(Object item) {
        _selectingByProgram = true;
        try {
            setSelectedItem(item);
        } finally {
            _selectingByProgram = false;
        }
    }
}
