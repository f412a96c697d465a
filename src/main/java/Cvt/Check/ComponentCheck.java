package Cvt.Check;

import Cvt.Logical.Logical;
import Cvt.Res.ResCvt;

import Util.Swing.CvtOptionPane;

import java.awt.Frame;
import java.util.List;

/**
 * Checks of the values a component is to take.
 */
public class ComponentCheck {
    /**
     * @param logs the logicals the new value of the logical names
     * @param withMessage true to tell the user why the value is refused
     * @return false when the logical would use itself through them (see Logical.isLooping)
     */
    public static boolean checkLoop(Frame frame, Logical log, List<Logical> logs, boolean withMessage) {
        // No list to check against counts as no loop, so the value is taken.
        if (logs == null || !log.isLooping(logs)) {
            return true;
        }
        // Without the message the caller only learns of the refusal from the false result.
        if (withMessage) {
            CvtOptionPane.showErrorDialog(frame, ResCvt.getString("VERIFY_LOOP"));
        }
        return false;
    }
}
