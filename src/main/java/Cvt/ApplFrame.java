package Cvt;

import com.formdev.flatlaf.FlatLightLaf;

import javax.swing.UIManager;

/**
 * Facts on the main window of the GRIF programs.
 */
public class ApplFrame {
    private ApplFrame() {
    }

    /**
     * @return the size of the icons of the programs (of their palettes), scaled to the screen
     */
    public static int getIconSize() {
        return Util.CvtDesktop.getDpiScaledValue(24);
    }

    /**
     * @return true when the look and feel is FlatLaf's light one
     */
    public static boolean isFlatLightLaf() {
        return UIManager.getLookAndFeel() instanceof FlatLightLaf;
    }
}
