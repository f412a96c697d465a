/*
 * These tests check pasting into a CvtDefaultTableModel through HtmlTableHandlerForTableModel.
 * They paste an HTML table or tab-separated text from the system clipboard, which needs a display
 * because of the AWT system clipboard. They also export a model with toHtmlTable and read the HTML
 * back. The checks cover how the model grows, how tags and entities become cell text, and how
 * column types stop a paste.
 */
package Util.Xml;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import Util.Exception.GrifRuntimeException;
import Util.Swing.Table.CvtDefaultTableModel;

import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.io.StringReader;

import org.junit.jupiter.api.Test;

class HtmlTableUtilitiesTest {

    static void putOnClipboard(Transferable t) {
        // A null owner means no one is told when the clipboard contents are replaced.
        Toolkit.getDefaultToolkit().getSystemClipboard().setContents(t, null);
    }

    /**
     * The only flavour offered is allHtmlFlavor, and the same string is returned whatever flavour
     * is asked for.
     */
    static Transferable html(String html) {
        return new Transferable() {
            @Override
            public DataFlavor[] getTransferDataFlavors() {
                return new DataFlavor[] { DataFlavor.allHtmlFlavor };
            }

            @Override
            public boolean isDataFlavorSupported(DataFlavor flavor) {
                return DataFlavor.allHtmlFlavor.equals(flavor);
            }

            @Override
            public Object getTransferData(DataFlavor flavor) {
                return html;
            }
        };
    }

    /**
     * The columns are named C0, C1 and so on, and the model starts with a single row.
     */
    static CvtDefaultTableModel model(int cols, Object... firstRow) {
        CvtDefaultTableModel model = new CvtDefaultTableModel();
        for (int c = 0; c < cols; c++) {
            model.setColumn(c, "C" + c, null);
        }
        model.addRow(firstRow);
        return model;
    }

    /** Reads the clipboard and pastes it in the model at (row, col). */
    static void paste(CvtDefaultTableModel model, int row, int col, boolean autoAddCol) throws Exception {
        StringBuilder clipboard = new StringBuilder();
        // The call fills the builder with what it read and returns true when it found a table. The
        // builder's text is shown as the message if the assertion fails.
        assertTrue(HtmlTableUtilities.getSystemClipboardHTMLTable(clipboard), clipboard.toString());
        HtmlTableHandlerForTableModel handler = new HtmlTableHandlerForTableModel(model, row, col, true);
        handler.setAutoAddCol(autoAddCol);
        handler.process(new StringReader(clipboard.toString()));
    }

    @Test
    void htmlTablePastedAtAnOffsetGrowsTheModel() throws Exception {
        CvtDefaultTableModel model = model(2, "x", "y");
        putOnClipboard(html("<html><body><!--StartFragment--><table border=1><col width=20><tr class='a'><td>1</td><td><font color=red>a &amp; b</font></td><td>z</td></tr>"
                + "<tr><td style='x'>2<br>3</td><td></td><td>w</td></tr></table><!--EndFragment--></body></html>"));
        // Pasting three columns from column 1 needs column 3, so the model grows to 4 columns. Two
        // rows from row 1 make 3 rows.
        paste(model, 1, 1, true);

        assertEquals(3, model.getRowCount());
        assertEquals(4, model.getColumnCount());
        assertEquals("x", model.getValueAt(0, 0));
        // A cell to the left of the paste in a new row is filled with an empty string.
        assertEquals("", model.getValueAt(1, 0));
        assertEquals("1", model.getValueAt(1, 1));
        // The &amp; entity becomes "&" and the font tag is dropped, leaving only its text.
        assertEquals("a & b", model.getValueAt(1, 2));
        assertEquals("z", model.getValueAt(1, 3));
        // A br tag inside a cell becomes a line break.
        assertEquals("2\n3", model.getValueAt(2, 1));
        assertEquals("w", model.getValueAt(2, 3));
    }

    @Test
    void upperCaseHtmlTableIsPasted() throws Exception {
        CvtDefaultTableModel model = model(1, "x");
        // Upper-case tags must be read the same way as lower-case ones.
        putOnClipboard(html("<HTML><TABLE BORDER=1><TR><TD>u<BR>v</TD></TR></TABLE></HTML>"));
        paste(model, 0, 0, false);
        assertEquals("u\nv", model.getValueAt(0, 0));
    }

    @Test
    void tabSeparatedTextPastedOnlyWhereTheModelAllows() throws Exception {
        CvtDefaultTableModel model = model(1, "x");
        putOnClipboard(new StringSelection("1\t2\r\n3\t4\r\n"));
        // With autoAddCol false, the second value of each row has no column to go to and is
        // dropped.
        paste(model, 0, 0, false);
        // rows are added, columns are not
        assertEquals(2, model.getRowCount());
        assertEquals(1, model.getColumnCount());
        assertEquals("1", model.getValueAt(0, 0));
        assertEquals("3", model.getValueAt(1, 0));

        // a single value is no table: it is handed back as text
        putOnClipboard(new StringSelection("abc"));
        StringBuilder clipboard = new StringBuilder();
        // The method returns false and leaves the plain text in the builder.
        assertFalse(HtmlTableUtilities.getSystemClipboardHTMLTable(clipboard));
        assertEquals("abc", clipboard.toString());
    }

    @Test
    void exportedModelIsReadBack() throws Exception {
        CvtDefaultTableModel model = model(2, "a b", "1.5");
        model.addRow("c", "2");
        String html = HtmlTableUtilities.toHtmlTable(model, true);
        // The check expects the export to begin with the html and table tags and to use a light
        // grey BGCOLOR.
        assertTrue(html.startsWith("<html><table") && html.contains("BGCOLOR='#F0F0F0'"), html);

        CvtDefaultTableModel read = new CvtDefaultTableModel();
        HtmlTableHandlerForTableModel handler = new HtmlTableHandlerForTableModel(read, 0, 0, true);
        handler.setAutoAddCol(true);
        // With column names on, the first row of the HTML gives the column names, so the two data
        // rows make exactly 2 model rows.
        handler.setColumnNames(true);
        handler.process(new StringReader(html));
        assertEquals(2, read.getRowCount());
        assertEquals("C1", read.getColumnName(1));
        assertEquals("c", read.getValueAt(1, 0));
        assertEquals("2", read.getValueAt(1, 1));
    }

    @Test
    void exportedAmpersandAndLessThanAreReadBackAsText() throws Exception {
        CvtDefaultTableModel model = new CvtDefaultTableModel();
        model.setColumn(0, "P&ID", null);
        model.setColumn(1, "x < y", null);
        model.addRow("Smith & Sons", "1 < 2");
        // Exporting "&" and "<" and reading them back must give the same text, both in the headers
        // and in the cells.
        String html = HtmlTableUtilities.toHtmlTable(model, true);

        CvtDefaultTableModel read = new CvtDefaultTableModel();
        HtmlTableHandlerForTableModel handler = new HtmlTableHandlerForTableModel(read, 0, 0, true);
        handler.setAutoAddCol(true);
        handler.setColumnNames(true);
        handler.process(new StringReader(html));
        assertEquals("P&ID", read.getColumnName(0));
        assertEquals("x < y", read.getColumnName(1));
        assertEquals("Smith & Sons", read.getValueAt(0, 0));
        assertEquals("1 < 2", read.getValueAt(0, 1));
    }

    @Test
    void valueNotOfTheColumnTypeStopsThePaste() {
        // Every column reports Double, so each pasted cell must parse as a number.
        CvtDefaultTableModel model = new CvtDefaultTableModel() {
            @Override
            public Class<?> getColumnClass(int col) {
                return Double.class;
            }
        };
        model.setColumn(0, "D", null);
        HtmlTableHandlerForTableModel handler = new HtmlTableHandlerForTableModel(model, 0, 0, true);
        // "2.5" is stored as a Double, and "abc" in the next row throws a GrifRuntimeException.
        assertThrows(GrifRuntimeException.class, () -> handler.process(new StringReader("<table><tr><td>2.5</td></tr><tr><td>abc</td></tr></table>")));
        // The cell written before the failure keeps its value: the paste stops, and what was
        // already written stays.
        assertEquals(2.5, model.getValueAt(0, 0));
    }
}
