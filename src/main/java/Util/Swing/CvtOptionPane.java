/*
 * Option pane with a helper that shows a modal error box titled with the localized GLOBAL_ERROR
 * string.
 */
package Util.Swing;

import Cvt.Res.ResCvt;

import java.awt.Component;

import javax.swing.JOptionPane;

/**
 * The message boxes of GRIF.
 */
public class CvtOptionPane extends JOptionPane {

    public static void showErrorDialog(Component parent, String message) {
        showMessageDialog(parent, message, ResCvt.getString("GLOBAL_ERROR"), ERROR_MESSAGE);
    }
}
