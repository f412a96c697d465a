package Cvt.Res.Icon;

<<<<<<< HEAD
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.font.FontRenderContext;
=======
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
>>>>>>> issue7

import javax.swing.Icon;

/**
<<<<<<< HEAD
 * An icon showing a short text in a frame, of the size of the text.
 */
public class TxtIcon implements Icon {
    private static final Font FONT = new Font(Font.SANS_SERIF, Font.BOLD, 9);
    private static final int HEIGHT = 16;

    private final String _text;

    public TxtIcon(String text) {
        _text = text;
=======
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
        _width = g.getFontMetrics(FONT).stringWidth(text) + 2;
        _height = g.getFontMetrics(FONT).getHeight();
        g.dispose();
>>>>>>> issue7
    }

    @Override
    public void paintIcon(Component c, Graphics g, int x, int y) {
<<<<<<< HEAD
        Graphics2D g2 = (Graphics2D) g.create();
        g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        g2.setColor(c != null ? c.getForeground() : java.awt.Color.BLACK);
        g2.setFont(FONT);
        FontMetrics fm = g2.getFontMetrics();
        g2.drawRect(x, y + 1, getIconWidth() - 1, HEIGHT - 3);
        g2.drawString(_text, x + 2, y + (HEIGHT + fm.getAscent() - fm.getDescent()) / 2);
        g2.dispose();
=======
        g.setFont(FONT);
        g.setColor(c != null ? c.getForeground() : Color.BLACK);
        g.drawString(_text, x + 1, y + g.getFontMetrics().getAscent());
>>>>>>> issue7
    }

    @Override
    public int getIconWidth() {
<<<<<<< HEAD
        return (int) Math.ceil(FONT.getStringBounds(_text, new FontRenderContext(null, true, true)).getWidth()) + 4;
=======
        return _width;
>>>>>>> issue7
    }

    @Override
    public int getIconHeight() {
<<<<<<< HEAD
        return HEIGHT;
=======
        return _height;
>>>>>>> issue7
    }
}
