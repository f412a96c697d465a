package QuabeVan.Ihm;

import QuabeVan.QuabeVanAppl;

import java.awt.BorderLayout;

import javax.swing.JPanel;

/**
 * The content of the launcher's window: the menu column on the left, the page it selects on the
 * right.
 */
public class LauncherMainPanel extends JPanel {
    private final QuabeVanAppl _appl;
    private LauncherRightPanel _rightPanel = null;

    public LauncherMainPanel(QuabeVanAppl appl) {
        super(new BorderLayout());
        _appl = appl;
        add(new LauncherLeftPanel(appl, this), BorderLayout.WEST);
        // The launcher opens on the Home page.
        updateDisplayedPanel("HOME");
    }

    /**
     * @param key HOME, NEWPROJ, OPEN or SHARE
     */
    public void updateDisplayedPanel(String key) {
        if (_rightPanel != null) {
            // The old page is removed first, since BorderLayout keeps a single component in
            // CENTER.
            remove(_rightPanel);
        }
        _rightPanel = new LauncherRightPanel(_appl, key);
        add(_rightPanel, BorderLayout.CENTER);
        // Needed after the children change, or the shown window keeps its old layout.
        revalidate();
        repaint();
    }
}
