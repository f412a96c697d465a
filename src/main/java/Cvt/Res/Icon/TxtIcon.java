package Cvt.Res.Icon;

import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.font.FontRenderContext;

import javax.swing.Icon;

/**
 * An icon showing a short text in a frame, of the size of the text.
 */
public class TxtIcon implements Icon {
    private static final Font FONT = new Font(Font.SANS_SERIF, Font.BOLD, 9);
    private static final int HEIGHT = 16;

    private final String _text;

    public TxtIcon(String text) {
        _text = text;
    }

    @Override
    public void paintIcon(Component c, Graphics g, int x, int y) {
        Graphics2D g2 = (Graphics2D) g.create();
        g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        g2.setColor(c != null ? c.getForeground() : java.awt.Color.BLACK);
        g2.setFont(FONT);
        FontMetrics fm = g2.getFontMetrics();
        g2.drawRect(x, y + 1, getIconWidth() - 1, HEIGHT - 3);
        g2.drawString(_text, x + 2, y + (HEIGHT + fm.getAscent() - fm.getDescent()) / 2);
        g2.dispose();
    }

    @Override
    public int getIconWidth() {
        return (int) Math.ceil(FONT.getStringBounds(_text, new FontRenderContext(null, true, true)).getWidth()) + 4;
    }

    @Override
    public int getIconHeight() {
        return HEIGHT;
    }
}
