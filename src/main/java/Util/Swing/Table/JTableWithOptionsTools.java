package Util.Swing.Table;

/**
 * A table that saves its settings in the options.
 */
public interface JTableWithOptionsTools {
    /** Saves the shown columns and their widths. */
    void writeOptionColsFilter();

    /** Saves the user's row filter. */
    void writeOptionUserRowFilter();

    /** Saves whether the user's row filter is on. */
    void writeOptionUserRowFilterActivate();
}
