package Cvt.Help;

import java.awt.Component;
import java.awt.KeyboardFocusManager;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JComponent;

/**
 * Contextual help: opens the help of the focused component (its CvtHelp.HELPKEY property, or that of
 * a parent), else the help of the window.
 */
public class CvtHelpAction extends AbstractAction {
    private final String _helpID;
    private final Component _comp;

    public CvtHelpAction(String helpID, Component comp) {
        _helpID = helpID;
        _comp = comp;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        String helpID = _helpID;
        Component c = KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
        // The walk starts at the focused component and stops at _comp, which is never checked
        // itself. The nearest component with a help key wins. With no focus or no key, the
        // window's help ID is used.
        for (; c != null && c != _comp; c = c.getParent()) {
            if (c instanceof JComponent && ((JComponent) c).getClientProperty(CvtHelp.HELPKEY) != null) {
                helpID = (String) ((JComponent) c).getClientProperty(CvtHelp.HELPKEY);
                break;
            }
        }
        CvtHelp.displayModuleHelp(_comp, helpID, e);
    }
}
