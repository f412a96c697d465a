package Cvt.Export.Pdf;

import com.lowagie.text.Document;
import com.lowagie.text.Rectangle;

import java.awt.print.PageFormat;

/**
 * Prints to PDF.
 */
public class PDFPrinterJob {
    private PDFPrinterJob() {
    }

    /**
     * @return a PDF document of the size of the page, its margins those around the printable area
     */
    public static Document createNewDocument(PageFormat pf) {
        float left = (float) pf.getImageableX();
        float top = (float) pf.getImageableY();
        // The right and bottom margins are whatever is left around the printable area: on the
        // default Letter page, 612 - 72 - 468 = 72.
        float right = (float) (pf.getWidth() - pf.getImageableX() - pf.getImageableWidth());
        float bottom = (float) (pf.getHeight() - pf.getImageableY() - pf.getImageableHeight());
        // iText takes the margins in the order left, right, top, bottom.
        return new Document(new Rectangle((float) pf.getWidth(), (float) pf.getHeight()), left, right, top, bottom);
    }
}
