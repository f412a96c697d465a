package Util.Graphics;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;

/**
 * A text style: colour, font and horizontal alignment (UtilDrawText.LEFT_ALIGNMENT,
 * CENTER_X_ALIGNMENT or RIGHT_ALIGNMENT).
 */
public class TextPaintConfiguration {
    private final Color _color;
    private final Font _font;
    private int _xAlignment = UtilDrawText.LEFT_ALIGNMENT;

    public TextPaintConfiguration(Color color, String fontName, boolean bold, boolean italic, int size) {
        _color = color;
        // The style bits are OR-ed, so bold and italic together give Font.BOLD | Font.ITALIC, and
        // neither gives the plain style, 0.
        _font = new Font(fontName, (bold ? Font.BOLD : 0) | (italic ? Font.ITALIC : 0), size);
    }

    /**
     * Returns this so it can be chained onto the constructor; without a call the text stays left
     * aligned.
     */
    public TextPaintConfiguration setXAlignment(int xAlignment) {
        _xAlignment = xAlignment;
        return this;
    }

    /** Sets the colour and the font on g. */
    public void configureGraphics(Graphics2D g) {
        g.setColor(_color);
        g.setFont(_font);
    }

    /** Sets the alignment on the text drawer. */
    public void configureDrawText(UtilDrawText drawText) {
        drawText.setXAlignment(_xAlignment);
    }
}
