package Util.Swing;

import java.awt.Component;

import javax.swing.JScrollPane;

/**
 * Scroll pane of GRIF.
 */
public class CvtJScrollPane extends JScrollPane {

    public CvtJScrollPane(Component view) {
        super(view);
    }
}
