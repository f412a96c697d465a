package Cvt.Util.Swing;

import Cvt.Res.ResCvt;

import Util.Swing.ICvtTabbedablePanel;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTabbedPane;

/**
 * Tabs of panels that may be hidden and shown again, each keeping its place among those available.
 */
public class CvtJTabbedPanelEX extends JTabbedPane {
    /**
     * Every panel ever added, in tab order; hiding a tab leaves its panel here.
     */
    private final List<ICvtTabbedablePanel> _available = new ArrayList<>();

    /** Adds the panel as the last available tab, shown. */
    public void addAvailableTab(ICvtTabbedablePanel panel) {
        _available.add(panel);
        showTab(panel);
    }

    public void hideTab(ICvtTabbedablePanel panel) {
        // Hiding a tab that is not shown does nothing.
        int idx = indexOfComponent((Component) panel);
        if (idx >= 0) {
            removeTabAt(idx);
        }
    }

    /** Shows the panel again, at its place among the available tabs shown. */
    public void showTab(ICvtTabbedablePanel panel) {
        // Already shown: returning here keeps a second call from adding a second tab.
        if (indexOfComponent((Component) panel) >= 0) {
            return;
        }
        // Counts the shown panels before this one: with A, B, C available and B hidden, C goes to
        // index 1. A panel never added goes after all shown tabs.
        int idx = 0;
        for (ICvtTabbedablePanel p : _available) {
            if (p == panel) {
                break;
            }
            if (indexOfComponent((Component) p) >= 0) {
                idx++;
            }
        }
        String key = panel.getKeyTitle();
        // A null key gives an empty title.
        insertTab(key == null ? "" : ResCvt.getString(key), null, (Component) panel, null, idx);
    }

    /** Hides the tabs of the panels that hold no data. */
    public void hideEmptyTabs() {
        for (ICvtTabbedablePanel p : _available) {
            if (!p.containsData()) {
                hideTab(p);
            }
        }
    }
}
