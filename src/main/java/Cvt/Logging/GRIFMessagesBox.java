package Cvt.Logging;

import Util.Logging.GRIFMessages;
import Util.Swing.CvtOptionPane;

import java.awt.Component;

/**
 * Shows messages gathered (errors, warnings, information) to the user.
 */
public class GRIFMessagesBox {
    private GRIFMessagesBox() {
    }

    /** Shows the messages, as an error when one is; nothing when there is none. */
    public static void showMessages(Component parent, GRIFMessages msgs) {
        if (msgs.isEmpty()) {
            return;
        }
        // A single error makes the whole list show as an error dialog, warnings and information
        // included.
        if (msgs.containsErrors()) {
            CvtOptionPane.showErrorDialog(parent, msgs.getMessages());
        } else {
            CvtOptionPane.showMessageDialog(parent, msgs.getMessages());
        }
    }
}
