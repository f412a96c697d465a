package Util.Swing;

import java.awt.Component;

import javax.swing.JSplitPane;

/**
 * A split pane of GRIF.
 */
public class CvtSplitPane extends JSplitPane {
    private static final long serialVersionUID = 1L;

    public CvtSplitPane(int orientation, Component first, Component second) {
        super(orientation, first, second);
    }

    /**
     * Puts the divider at the location, in pixels from the top (or the left).
     */
    public void setDividerLocationFromTop(int location) {
        // The int overload is in pixels; JSplitPane's double overload takes a proportion instead.
        setDividerLocation(location);
    }
}
