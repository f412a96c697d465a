package Cvt.Ctrl;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;

/**
 * Cell editor with a combo box.
 */
public class ComboBoxCellEditor extends DefaultCellEditor {

    public ComboBoxCellEditor(JComboBox combo) {
        super(combo);
    }

    /**
     * @return the combo box of the editor
     */
    public JComboBox getEditor() {
        // The component is the combo given to the constructor, so the cast holds.
        return (JComboBox) getComponent();
    }

    /**
     * @param editable true when the user may type a value of his own
     */
    public void setEditable(boolean editable) {
        getEditor().setEditable(editable);
    }
}
