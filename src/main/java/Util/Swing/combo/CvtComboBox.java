package Util.Swing.combo;

import java.awt.event.ActionListener;

import javax.swing.JComboBox;

/**
 * A combo box that tells the selections the user makes from those the program makes.
 */
public class CvtComboBox<E> extends JComboBox<E> {
    private boolean _selectingByProgram = false;

    public CvtComboBox(E[] items) {
        super(items);
    }

    /**
     * The listener is told of the selections made by the user only, not of setSelectedItemCvt.
     */
    public void addUserActionListener(ActionListener listener) {
        addActionListener(e -> {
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
