package Cvt;

import Cvt.Res.ResIcon;

import com.formdev.flatlaf.FlatLightLaf;

import javax.swing.UIManager;

/**
 * Facts on the main window of the GRIF programs.
 */
public class ApplFrame {
    /**
     * Not to be made: the class only holds static facts.
     */
    private ApplFrame() {
    }

    /**
     * @return the size of the icons of the programs
     */
    public static int getIconSize() {
        return ResIcon.getIconSize();
    }

    /**
     * @return true when the look and feel is FlatLaf's light one
     */
    public static boolean isFlatLightLaf() {
        // False under any other look and feel, including other FlatLaf themes.
        return UIManager.getLookAndFeel() instanceof FlatLightLaf;
    }
}
