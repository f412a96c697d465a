package Util.Swing.combo;

import javax.swing.JComboBox;

/**
 * A combo choosing one of the constants of an enum, shown by their texts.
 */
public class JComboBoxForEnum extends JComboBox<Enum> {
    public JComboBoxForEnum(Enum[] values) {
        // The constants show by their toString with the default renderer.
        super(values);
    }
}
