package Util.Swing;

/**
 * A panel that can be shown as a tab, hidden while it has nothing to show.
 */
public interface ICvtTabbedablePanel {
    /**
     * False while the panel has nothing to show, so its tab can be left out.
     */
    boolean containsData();

    /** Updates the panel after a change of language or of data. */
    void refreshUI();

    /** @return the key of the GRIF strings of its title */
    String getKeyTitle();
}
