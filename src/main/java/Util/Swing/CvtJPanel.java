package Util.Swing;

import java.awt.GridBagLayout;
import java.awt.LayoutManager;

import javax.swing.JPanel;

/**
 * Panel of GRIF, laid out by default with a GridBagLayout (see GBC).
 */
public class CvtJPanel extends JPanel {

    public CvtJPanel() {
        super(new GridBagLayout());
    }

    public CvtJPanel(LayoutManager layout) {
        super(layout);
    }
}
