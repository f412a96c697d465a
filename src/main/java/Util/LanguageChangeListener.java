package Util;

/**
 * A part of the interface that shows its texts again after a change of language.
 */
public interface LanguageChangeListener {
    /**
     * Shows the texts again in the current language.
     */
    void refreshUI();
}
