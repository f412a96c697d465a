/*
 * These tests check how UtilDrawText wraps text to a width and height, measures a main text
 * together with its info blocks, rotates, and paints. Each test uses a 300×200 white image with a
 * 12-point sans-serif font. Expected sizes are built from the FontMetrics of the same graphics, so
 * they match what UtilDrawText measures. Each painting check finds the drawn pixels by their
 * colour, so every element is painted in a colour of its own.
 */
package Util.Graphics;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import Cvt.Util.Draw.ShapePaintConfiguration;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.util.List;

import org.junit.jupiter.api.Test;

class UtilDrawTextTest {
    /**
     * JUnit creates a new instance for each test method by default, so each test gets its own
     * image and graphics.
     */
    private final BufferedImage _img = new BufferedImage(300, 200, BufferedImage.TYPE_INT_RGB);
    private final Graphics2D _g = _img.createGraphics();
    {
        // The white background means pixels() finds only what draw painted.
        _g.setColor(Color.WHITE);
        _g.fillRect(0, 0, 300, 200);
        _g.setFont(new Font(Font.SANS_SERIF, Font.PLAIN, 12));
    }

    /**
     * The IRecupInfo ignores the graphics it is given and returns the fixed text and info list.
     * The list may be null, as in the last check of paintsAlignedTextAndFramedInfoBlock.
     */
    static IRecupInfo source(String info, List<RecupInfo> infos) {
        return new IRecupInfo() {
            @Override
            public String getInfo(Graphics2D g) {
                return info;
            }

            @Override
            public List<RecupInfo> getAddInfos(Graphics2D g) {
                return infos;
            }
        };
    }

    /** Bounds of the pixels of the given colour. */
    private Rectangle pixels(Color c) {
        // The box starts as null, so a colour that is not in the image gives null. Each matching
        // pixel is joined into it: pixels at (3,4) and (5,4) give Rectangle(3,4,3,1).
        Rectangle r = null;
        for (int x = 0; x < _img.getWidth(); x++) {
            for (int y = 0; y < _img.getHeight(); y++) {
                if (_img.getRGB(x, y) == c.getRGB()) {
                    r = r == null ? new Rectangle(x, y, 1, 1) : r.union(new Rectangle(x, y, 1, 1));
                }
            }
        }
        return r;
    }

    @Test
    void wrapsLongTextToTheWidthAndCutsTooLongWords() {
        UtilDrawText t = new UtilDrawText();
        FontMetrics fm = _g.getFontMetrics();
        // With a width of 80 and a large height, only the width limits the result. The word that
        // is too long for one line must come back cut and ending with "...".
        String wrapped = t.computeTxtReturn(_g, "alpha beta gamma delta Supercalifragilisticexpialidocious end", 80, 1000);
        String[] lines = wrapped.split("\n");
        assertTrue(lines.length > 2, wrapped);
        assertTrue(wrapped.contains("Super") && wrapped.contains("..."), wrapped);
        for (String line : lines) {
            // Each line must fit in 70 pixels: the 80 asked, less the two 5-pixel margins.
            assertTrue(fm.stringWidth(line) <= 70, line);
        }
        assertTrue(t.getTxtWidth() <= 80);
        // The expected height is two 5-pixel margins, one ascent per line and 5 pixels between
        // lines. For example, 4 lines with an ascent of 12 give 10 + 48 + 15 = 73.
        assertEquals(2 * 5 + lines.length * fm.getAscent() + (lines.length - 1) * 5, t.getTxtHeight(), 0.01);

        // the height limits the lines; a height under one line keeps nothing
        String cut = t.computeTxtReturn(_g, "a\nb\nc\nd", 200, 2 * fm.getAscent() + 5 + 10);
        // A height of 2 ascents + 5 + 10 fits exactly two lines with their gap and margins, so "c"
        // and "d" are dropped.
        assertEquals("a\nb", cut);
        // A height of one ascent is under ascent + 10, so the result is empty.
        assertEquals("", t.computeTxtReturn(_g, "a", 200, fm.getAscent()));
    }

    @Test
    void measuresTextWithItsInfoBlocksAndRotates() {
        FontMetrics fm = _g.getFontMetrics();
        RecupInfo info = new RecupInfo("info");
        info.setRectConf(new ShapePaintConfiguration(Color.RED, 0, 2, false));
        UtilDrawText t = new UtilDrawText(source("one\ntwo words", List.of(info)));
        t.computeDimension(_g);
        // Two text lines: two ascents, one descent and the 5-pixel gap between the lines.
        double textHeight = 2 * fm.getAscent() + fm.getDescent() + 5;
        // One info line, plus 2 × 2, where 2 is the third argument of the frame configuration.
        double infoHeight = fm.getAscent() + fm.getDescent() + 2 * 2;
        // The width is the widest line, "two words", plus the two 5-pixel margins.
        assertEquals(fm.stringWidth("two words") + 10, t.getWidth(), 0.01);
        // The total adds the 5-pixel gap between the text and the info block, and the 10 pixels of
        // margin.
        assertEquals(textHeight + infoHeight + 5 + 10, t.getHeight(), 0.01);

        double w = t.getWidth();
        double h = t.getHeight();
        // A quarter turn swaps the width and the height.
        t.setRotation(UtilDrawText.RotationEnum.ROT_90.getValue());
        assertEquals(h, t.getWidth(), 1e-9);
        assertEquals(w, t.getHeight(), 1e-9);
        // fromValue maps -π/2 to ROT_270 and returns null for an angle that matches no constant.
        assertEquals(UtilDrawText.RotationEnum.ROT_270, UtilDrawText.RotationEnum.fromValue(-Math.PI / 2));
        assertNull(UtilDrawText.RotationEnum.fromValue(1.0));
        // a forced size only enlarges the zone
        t.forceWidth(1);
        assertEquals(h, t.getWidth(), 1e-9);
    }

    @Test
    void paintsAlignedTextAndFramedInfoBlock() {
        RecupInfo info = new RecupInfo("info");
        info.setRectConf(new ShapePaintConfiguration(Color.RED, 0, 1, false));
        UtilDrawText t = new UtilDrawText(source("text", List.of(info)));
        t.computeDimension(_g);
        // At x 20 with a forced width of 260, the zone runs from x 20 to x 280.
        t.setCoord(20, 10);
        t.forceWidth(260);
        t.setXAlignment(UtilDrawText.RIGHT_ALIGNMENT);
        assertTrue(t.draw(_g, null, Color.BLACK, null));

        Rectangle text = pixels(Color.BLACK);
        Rectangle frame = pixels(Color.RED);
        // the texts sit against the right border; the frame spans the zone under the main text
        // and holds the info text
        assertTrue(text.getMaxX() > 270 && text.getMaxX() <= 275, text.toString());
        assertTrue(text.x > 200, text.toString());
        assertEquals(20, frame.x);
        assertEquals(260, frame.width, 1);
        // The frame begins below the top of the main text and ends below the lowest text pixel,
        // because it encloses the info text.
        assertTrue(frame.y > text.y + _g.getFontMetrics().getAscent() && frame.getMaxY() > text.getMaxY(), frame + " " + text);

        // a second info block starts right under the first one and stays in the measured zone
        RecupInfo second = new RecupInfo("second");
        second.setRectConf(new ShapePaintConfiguration(Color.BLUE, 0, 1, false));
        // The canvas is cleared again so that the red pixels of the first drawing do not count as
        // part of the next frame.
        _g.setColor(Color.WHITE);
        _g.fillRect(0, 0, 300, 200);
        UtilDrawText two = new UtilDrawText(source("text", List.of(info, second)));
        two.computeDimension(_g);
        two.setCoord(20, 10);
        assertTrue(two.draw(_g, null, Color.BLACK, null));
        Rectangle first = pixels(Color.RED);
        Rectangle next = pixels(Color.BLUE);
        // A tolerance of 1 pixel allows for rounding where the two frames meet.
        assertEquals(first.getMaxY(), next.getY(), 1, first + " " + next);
        assertTrue(next.getMaxY() <= two.getY() + two.getHeight(), next + " " + two.getBounds());

        // nothing to draw: blank text and no info blocks
        assertFalse(new UtilDrawText(source(" ", null)).draw(_g));
    }
}
