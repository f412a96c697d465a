/*
 * Paints a barrier status icon and a barrier criticality icon side by side on a white 100 by 102
 * image and checks single pixels. The status icon is filled from the bottom up to its level. The
 * criticality icon is striped yellow and black inside the barrier shape only, and the clip of the
 * graphics is left null afterwards.
 */
package Plugins.TE.RiskCo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import org.junit.jupiter.api.Test;

class BarrierStatusTest {

    @Test
    void statusBarIsFilledByLevelAndCriticalityIsStriped() {
        BufferedImage img = new BufferedImage(100, 102, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 100, 102);
        // CM is the third of four levels: the upper half stays white
        BarrierStatus.paintIcon(null, g, 0, 0, 40, 102, 20, BarrierStatus.CM.getColor(), BarrierStatus.CM.ordinal());
        // Row 30 lies in the upper half and row 80 in the lower half of the 102-pixel-high icon.
        assertEquals(Color.WHITE.getRGB(), img.getRGB(20, 30));
        assertEquals(BarrierStatus.CM.getColor().getRGB(), img.getRGB(20, 80));
        // At mid-height, column 10 must be black while column 5 is still white background.
        assertEquals(Color.BLACK.getRGB(), img.getRGB(10, 50));
        assertEquals(Color.WHITE.getRGB(), img.getRGB(5, 50));

        // This icon spans x 50 to 90, so column 70 is its middle.
        BarrierCriticalityPainter.paintIcon(null, g, 50, 0, 40, 102, 20);
        int yellow = 0;
        int black = 0;
        // Rows 5 to 94 give 90 samples; each must be yellow or black, and over 20 of each show
        // stripes rather than a fill.
        for (int y = 5; y < 95; y++) {
            int rgb = img.getRGB(70, y);
            yellow += rgb == Color.YELLOW.getRGB() ? 1 : 0;
            black += rgb == Color.BLACK.getRGB() ? 1 : 0;
        }
        assertEquals(90, yellow + black);
        assertTrue(yellow > 20 && black > 20);
        // the stripes stay inside the barrier
        assertEquals(Color.WHITE.getRGB(), img.getRGB(58, 50));
        assertEquals(Color.WHITE.getRGB(), img.getRGB(82, 50));
        assertNull(g.getClip());
    }
}
