package Util.Swing;

import javax.swing.Box;

/**
 * Box of GRIF.
 */
public class CvtBox extends Box {

    public CvtBox(int axis) {
        // axis is a BoxLayout axis, such as BoxLayout.X_AXIS or Y_AXIS.
        super(axis);
    }
}
