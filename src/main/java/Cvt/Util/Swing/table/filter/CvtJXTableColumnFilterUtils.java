package Cvt.Util.Swing.table.filter;

/**
 * Types of the column filters.
 */
public class CvtJXTableColumnFilterUtils {
    /**
     * Holds only the nested interface, so the class is never instantiated.
     */
    private CvtJXTableColumnFilterUtils() {
    }

    /**
     * A table whose shown columns come from a column filter.
     */
    public interface JTableWithColFilter {
        CvtJXTableColumnFilter getColumnFilter();
    }
}
