package Util.Swing.textComponent;

import javax.swing.text.JTextComponent;

/**
 * The hint a text field shows while it is empty.
 */
public class JTextComponentHint {
    private final JTextComponent _component;
    private final String _hint;

    public JTextComponentHint(JTextComponent component, String hint) {
        _component = component;
        _hint = hint;
    }

    /** Shows the hint in the empty component (FlatLaf's placeholder text). */
    public void install() {
        // Only a look and feel reading this client property shows the hint; nothing shows before
        // install.
        _component.putClientProperty("JTextField.placeholderText", _hint);
    }
}
