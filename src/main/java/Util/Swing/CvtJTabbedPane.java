package Util.Swing;

import javax.swing.JTabbedPane;

/**
 * The tabbed panes of GRIF: the tabs scroll when they don't fit.
 */
public class CvtJTabbedPane extends JTabbedPane {
    public CvtJTabbedPane() {
        // Tabs sit on top and scroll in a single row instead of wrapping into several.
        super(TOP, SCROLL_TAB_LAYOUT);
    }
}
