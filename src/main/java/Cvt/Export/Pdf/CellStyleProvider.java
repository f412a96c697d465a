package Cvt.Export.Pdf;

import com.lowagie.text.pdf.BaseFont;

/**
 * The fonts of the PDF exports.
 */
public class CellStyleProvider {
    /** the font of the titles: Helvetica, which every PDF reader has */
    public static BaseFont FONT_DEFAULT = createDefaultFont();

    /**
     * A failure here makes the class fail to initialise, so every later use of the class fails
     * too.
     */
    private static BaseFont createDefaultFont() {
        try {
            return BaseFont.createFont();
        } catch (Exception e) {
            throw new IllegalStateException("Can not create PDF Font", e);
        }
    }
}
