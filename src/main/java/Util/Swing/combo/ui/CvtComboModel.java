package Util.Swing.combo.ui;

import java.util.Collection;

import javax.swing.ComboBoxModel;
import javax.swing.event.ListDataListener;

/**
 * A combo model that shows only the items it is given, among those of the model it follows.
 */
public interface CvtComboModel extends ComboBoxModel, ListDataListener {
    /** Shows no item. */
    void removeAllElements();

    /** Shows these items too. */
    void addAll(Collection collection);
}
