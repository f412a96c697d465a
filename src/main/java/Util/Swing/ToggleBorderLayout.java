package Util.Swing;

import java.awt.BorderLayout;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * The layout of an area under a check box that turns it on: the box at the top, the area below.
 */
public class ToggleBorderLayout extends BorderLayout {
    /**
     * Puts the toggle and the area in the panel, which must have a ToggleBorderLayout.
     *
     * @param gap        the space around the area
     * @param hideWhenOff true to hide the area while the toggle is off, else it stays shown
     */
    public static void configureEX(JPanel panel, AbstractButton toggle, JComponent inside, int gap, boolean hideWhenOff) {
        panel.add(toggle, NORTH);
        panel.add(inside, CENTER);
        // The empty border wraps the area's own border, kept inside the gap: a gap of 5 leaves 5
        // pixels on each side.
        inside.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(gap, gap, gap, gap), inside.getBorder()));
        if (hideWhenOff) {
            // Set to the toggle's state now, since the listener reacts only to later changes.
            inside.setVisible(toggle.isSelected());
            toggle.addItemListener(e -> {
                inside.setVisible(toggle.isSelected());
                // revalidate lays the panel out again, so the space of a hidden area is given
                // back.
                panel.revalidate();
            });
        }
    }
}
