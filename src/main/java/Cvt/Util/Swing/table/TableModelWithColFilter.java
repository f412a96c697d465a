package Cvt.Util.Swing.table;

/**
 * A table model that hides some of its columns.
 */
public interface TableModelWithColFilter {
    /**
     * @return false when the model column is hidden
     */
    boolean isVisible(int col);
}
