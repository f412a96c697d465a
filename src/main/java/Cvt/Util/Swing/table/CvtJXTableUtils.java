package Cvt.Util.Swing.table;

import javax.swing.table.TableModel;

/**
 * Table helpers.
 */
public class CvtJXTableUtils {
    /**
     * Holds static helpers only, so the class is never instantiated.
     */
    private CvtJXTableUtils() {
    }

    /**
     * @return the name of the model column, "" without model
     */
    public static String getColumnName(TableModel model, int col) {
        // A null model gives an empty name instead of an exception. The column index goes to the
        // model unchecked.
        return model == null ? "" : model.getColumnName(col);
    }
}
