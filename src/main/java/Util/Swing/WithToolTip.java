package Util.Swing;

/**
 * A value shown with a tooltip (the items of the combos).
 */
public interface WithToolTip {
    /**
     * The text shown as tooltip of this value.
     */
    String getToolTip();
}
