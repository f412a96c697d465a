package Cvt.Box;

import java.awt.GridBagLayout;

import javax.swing.JPanel;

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
        return getComponentCount() > 0;
    }

    /** Called when the dialog is cancelled. */
    public void onCancel() {
    }

    /** Called when the dialog closes, by OK or not. */
    public void onClosing() {
    }
}
