package Util.Graphics;

import java.awt.Color;

/**
 * Colour conversions.
 */
public class ColorConvert {
    private ColorConvert() {
    }

    /**
     * @return the colour as HTML writes it, "#RRGGBB"
     */
    public static String toHTML(Color color) {
        // Alpha is dropped; red gives "#FF0000".
        return String.format("#%02X%02X%02X", color.getRed(), color.getGreen(), color.getBlue());
    }
}
