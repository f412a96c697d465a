package Cvt.Box;

import Util.Exception.DialogException;

/**
 * The content of a dialog: built, filled from the data, read back into the data.
 */
public interface IBoxDialogEXPanel {
    void doCreate();

    void copyToCtrl();

    /**
     * Throws DialogException when a control's value is refused.
     */
    void copyFromCtrl() throws DialogException;
}
