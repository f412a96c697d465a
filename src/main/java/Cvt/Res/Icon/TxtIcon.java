/*
 * Measures the text once, in the constructor, with a bold 12-point Dialog font on a throwaway 1×1
 * image. It then draws the text in the component's foreground colour, or in black when there is no
 * component.
 */
package Cvt.Res.Icon;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.image.BufferedImage;

import javax.swing.Icon;

/**
 * An icon showing a short text (a letter or a sign), sized to that text.
 */
public class TxtIcon implements Icon {
    private static final Font FONT = new Font(Font.DIALOG, Font.BOLD, 12);
    private final String _text;
    private final int _width;
    private final int _height;

    public TxtIcon(String text) {
        _text = text;
        Graphics g = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB).getGraphics();
        // The 2 extra pixels of width match the 1-pixel x offset in paintIcon, which leaves one
        // pixel free on each side of the text.
        _width = g.getFontMetrics(FONT).stringWidth(text) + 2;
        _height = g.getFontMetrics(FONT).getHeight();
        g.dispose();
    }

    @Override
    public void paintIcon(Component c, Graphics g, int x, int y) {
        g.setFont(FONT);
        g.setColor(c != null ? c.getForeground() : Color.BLACK);
        // drawString takes the baseline, so adding the ascent to y puts the top of the text at the
        // icon's top edge.
        g.drawString(_text, x + 1, y + g.getFontMetrics().getAscent());
    }

    @Override
    public int getIconWidth() {
        return _width;
    }

    @Override
    public int getIconHeight() {
        return _height;
    }
}
