package Util.Swing;

import Util.CvtDesktop;

import java.awt.Dimension;

import javax.swing.AbstractButton;

/**
 * Sizes of the tool bar buttons.
 */
public class ToolBarButtonUtils {
    private static final int BUTTON_HEIGHT = 26;

    private ToolBarButtonUtils() {
    }

    /**
     * @return the height of a tool bar button, scaled to the screen
     */
    public static int getDefaultButtonHeight() {
        return CvtDesktop.getDpiScaledValue(BUTTON_HEIGHT);
    }

    /**
     * Gives the button the tool bar height, its width kept.
     */
    public static void configureSize(AbstractButton button) {
        Dimension d = button.getPreferredSize();
        // The width never falls below the height, so a narrow icon button is square: 20 wide at a
        // scaled height of 26 gives 26 by 26.
        Dimension size = new Dimension(Math.max(d.width, getDefaultButtonHeight()), getDefaultButtonHeight());
        // Equal preferred, minimum and maximum sizes keep the button at this size in any layout.
        button.setPreferredSize(size);
        button.setMinimumSize(size);
        button.setMaximumSize(size);
    }
}
