/*
 * Dialog that forwards each step of the BoxDialogEX lifecycle to its panel: building, filling,
 * reading, cancelling and closing.
 */
package Cvt.Box;

import Util.BoxDialog.BoxDialogEX;
import Util.Exception.DialogException;

import java.awt.Window;

/**
 * A dialog around a BoxDialogEXPanel, which builds, fills and reads its controls.
 */
public class DefaultBoxDialogEx extends BoxDialogEX {
    private final BoxDialogEXPanel _panel;

    public DefaultBoxDialogEx(Window owner, BoxDialogEXPanel panel) {
        super(owner);
        _panel = panel;
    }

    public BoxDialogEXPanel getPanel() {
        return _panel;
    }

    @Override
    protected void doCreate() {
        // The panel counts as built once it has components, so reopening does not add its controls
        // again; classicInit still runs each time.
        if (!_panel.isAlreadyCreated()) {
            _panel.doCreate();
        }
        classicInit(_panel);
    }

    @Override
    protected void copyToCtrl() {
        _panel.copyToCtrl();
    }

    @Override
    protected void copyFromCtrl() throws DialogException {
        _panel.copyFromCtrl();
    }

    @Override
    protected void onCancel() {
        // The panel's hook runs before the base cancel handling.
        _panel.onCancel();
        super.onCancel();
    }

    @Override
    public void dispose() {
        // The panel hears of the closing before the window is released.
        _panel.onClosing();
        super.dispose();
    }
}
