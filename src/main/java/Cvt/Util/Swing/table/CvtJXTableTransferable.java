package Cvt.Util.Swing.table;

import java.awt.datatransfer.DataFlavor;

/**
 * The clipboard flavours of the GRIF tables.
 */
public class CvtJXTableTransferable {
    /** A table copied from GRIF, as an HTML table. */
    public static final DataFlavor grifFlavor = new DataFlavor("application/x-grif-table;class=java.lang.String", "GRIF table");
    /** HTML, as spreadsheets and browsers copy tables. */
    public static final DataFlavor htmlFlavor = DataFlavor.allHtmlFlavor;
    /** Plain text. */
    public static final DataFlavor txtFlavor = DataFlavor.stringFlavor;

    /**
     * Private: the class only holds the flavours.
     */
    private CvtJXTableTransferable() {
    }
}
