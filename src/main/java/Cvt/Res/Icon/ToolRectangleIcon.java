package Cvt.Res.Icon;

import Cvt.Res.ResIcon;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

/**
 * A plain rectangle, the icon of a tool that has no picture.
 */
public class ToolRectangleIcon implements ResizableColoredIcon {
    @Override
    public void paintIcon(Component c, Graphics g, int x, int y) {
        g.setColor(Color.GRAY);
        // The same outline as ToolIcon, left unfilled.
        g.drawRect(x + 1, y + 3, getIconWidth() - 3, getIconHeight() - 7);
    }

    @Override
    public int getIconWidth() {
        // Read from ResIcon on every call, so it follows any change to the icon size.
        return ResIcon.getIconSize();
    }

    @Override
    public int getIconHeight() {
        return ResIcon.getIconSize();
    }
}
