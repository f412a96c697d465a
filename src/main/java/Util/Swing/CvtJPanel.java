package Util.Swing;

import java.awt.GridBagLayout;
import java.awt.LayoutManager;
import java.awt.Window;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Panel of GRIF, laid out by default with a GridBagLayout (see GBC).
 */
public class CvtJPanel extends JPanel {

    public CvtJPanel() {
        // Without a layout argument the panel uses a GridBagLayout, so components go in with GBC
        // constraints.
        super(new GridBagLayout());
    }

    public CvtJPanel(LayoutManager layout) {
        super(layout);
    }

    /**
     * @return the dialog box the panel is shown in, null when it is in none
     */
    public Window getParentBox() {
        // The nearest window ancestor of any kind, not only a dialog.
        return SwingUtilities.getWindowAncestor(this);
    }

    /**
     * @return the window the panel is shown in, null when it is in none
     */
    public Window getParentWindow() {
        return SwingUtilities.getWindowAncestor(this);
    }
}
