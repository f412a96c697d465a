package Cvt.Box;

import java.awt.GridBagLayout;
import java.awt.Window;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * A panel shown in a DefaultBoxDialogEx, laid out with a GridBagLayout.
 */
public abstract class BoxDialogEXPanel extends JPanel implements IBoxDialogEXPanel {

    public BoxDialogEXPanel() {
        super(new GridBagLayout());
    }

    /**
     * @return true once doCreate has put the controls in the panel
     */
    public boolean isAlreadyCreated() {
        // Any component counts as created, so a subclass adding components in its constructor
        // would skip doCreate.
        return getComponentCount() > 0;
    }

    /** Called when the dialog is cancelled. */
    public void onCancel() {
    }

    /** Called when the dialog is closed. */
    public void onClosing() {
    }

    /**
     * @return the window the panel is shown in, null when none
     */
    public Window getParentBox() {
        // Returns null until the panel is placed in a window.
        return SwingUtilities.getWindowAncestor(this);
    }

    /**
     * Sizes the window of the panel to its content again.
     */
    public void packParentBox() {
        // Does nothing when the panel is in no window.
        if (getParentBox() != null)
            getParentBox().pack();
    }
}
