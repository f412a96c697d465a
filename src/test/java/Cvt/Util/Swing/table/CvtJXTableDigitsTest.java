/*
 * Renders a two-row model through CvtJXTableDigits and compares the label text of each cell. It
 * covers plain doubles, a percent column, intervals with open and closed ends, CvtFloat values,
 * and a string column that gets a percent sign appended. getColumnClass answers from CLASSES, so
 * the renderer depends on each column's type. updateRenderer is called after the percent settings
 * are given.
 */
package Cvt.Util.Swing.table;

import static org.junit.jupiter.api.Assertions.assertEquals;

import Util.Bean.CvtFloat;
import Util.Bean.CvtFloatEspsilon;
import Util.DigitsFormater;
import Util.Math.Interval;
import Util.Swing.Table.CvtDefaultTableModel;

import javax.swing.JLabel;

import org.junit.jupiter.api.Test;

class CvtJXTableDigitsTest {
    private static final Class<?>[] CLASSES = { Double.class, Double.class, Interval.class, CvtFloat.class, String.class };

    /**
     * Runs the same prepareRenderer path the table uses when painting and reads the text of the
     * JLabel it returns.
     */
    private static String text(CvtJXTableDigits table, int row, int col) {
        return ((JLabel) table.prepareRenderer(table.getCellRenderer(row, col), row, col)).getText();
    }

    @Test
    void numbersAreShownInTheDigitFormat() {
        CvtDefaultTableModel model = new CvtDefaultTableModel() {
            @Override
            public Class<?> getColumnClass(int col) {
                return CLASSES[col];
            }
        };
        for (int c = 0; c < CLASSES.length; c++) {
            model.setColumn(c, "C" + c, null);
        }
        model.addRow(0.123456, 0.123456, new Interval(1, 2.5, false, true), new CvtFloatEspsilon(10, 1), "45.5");
        model.addRow(1.5e-7, 1.0, new Interval(0, 1, true, false), new CvtFloat(3e9), "x");
        CvtJXTableDigits table = new CvtJXTableDigits(model, new DigitsFormater());
        table.setPercentColumn(new int[] { 1 });
        table.setAppendPercentCharCol(new int[] { 4 });
        table.updateRenderer();

        assertEquals("0.1235", text(table, 0, 0));
        assertEquals("1.5E-7", text(table, 1, 0));
        // Column 1 is a percent column: 0.123456 shows as 12.35% and 1.0 as 100%.
        assertEquals("12.35%", text(table, 0, 1));
        assertEquals("100%", text(table, 1, 1));
        // An open end is shown with an outward bracket: Interval(1, 2.5, false, true) gives
        // ]1,2.5] and Interval(0, 1, true, false) gives [0,1[.
        assertEquals("]1,2.5]", text(table, 0, 2));
        assertEquals("[0,1[", text(table, 1, 2));
        assertEquals("10+\u03b5", text(table, 0, 3));
        assertEquals("3E9", text(table, 1, 3));
        // Column 4 appends a percent sign to the numeric text 45.5, while x is shown as it is.
        assertEquals("45.5%", text(table, 0, 4));
        assertEquals("x", text(table, 1, 4));
        // the tooltip keeps the raw value
        assertEquals("0.123456", ((JLabel) table.prepareRenderer(table.getCellRenderer(0, 0), 0, 0)).getToolTipText());

        // without formatter the values are written as they are
        CvtJXTableDigits plain = new CvtJXTableDigits(model);
        assertEquals("0.123456", text(plain, 0, 0));
    }
}
