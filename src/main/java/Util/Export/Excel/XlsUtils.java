package Util.Export.Excel;

/**
 * Helpers of the spreadsheet exports.
 */
public class XlsUtils {
    /**
     * @param col a column index from 0
     * @return the spreadsheet name of the column: A for 0, Z for 25, AA for 26...
     */
    public static String convertIntToExcelHeader(int col) {
        StringBuilder sb = new StringBuilder();
        // Bijective base 26: col 27 gives n=28, letter 'B', then n=1, letter 'A', so "AB"; a
        // negative col gives "".
        for (int n = col + 1; n > 0; n = (n - 1) / 26) {
            sb.insert(0, (char) ('A' + (n - 1) % 26));
        }
        return sb.toString();
    }
}
