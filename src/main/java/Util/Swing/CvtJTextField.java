package Util.Swing;

import Util.Swing.textComponent.JTextComponentHint;

import javax.swing.JTextField;

/**
 * Text field of GRIF.
 */
public class CvtJTextField extends JTextField {

    public CvtJTextField() {
        super();
    }

    public CvtJTextField(String text) {
        super(text);
    }

    public void installDecorator(JTextComponentHint hint) {
        hint.install();
    }
}
