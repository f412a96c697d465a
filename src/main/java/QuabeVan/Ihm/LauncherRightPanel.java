/*
 * Builds one launcher page in a single-column GridBagLayout, where each added row takes the next
 * _y index. The key chooses the content. NEWPROJ lists the modules to start, and OPEN and SHARE
 * show a browse button and the recent files. Any other key gives the last-update panel and the
 * recent files. A filler row ends every page, and recent files are read again each time a page
 * that shows them is built.
 */
package QuabeVan.Ihm;

import QuabeVan.QuabeVanAppl;
import QuabeVan.Res.ResLauncher;
import QuabeVan.Utils.QuabeVanUtils;
import QuabeVan.Utils.QuabeVanUtils.GRIFModule;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * The right side of the launcher: the page chosen in the menu column (Home, New project, Open,
 * Share).
 */
public class LauncherRightPanel extends JPanel {
    public static final Color CENTER_RIGHT_PANEL_BG_COLOR = new Color(0xF3, 0xF5, 0xF8);
    public static final Color SUBTITLE_COLOR = new Color(0x5B, 0x63, 0x70);

    /**
     * Next free grid row; every add increments it, so rows stack in the order they are added.
     */
    private int _y = 0;

    /**
     * @param key HOME, NEWPROJ, OPEN or SHARE
     */
    public LauncherRightPanel(QuabeVanAppl appl, String key) {
        super(new GridBagLayout());
        setBackground(CENTER_RIGHT_PANEL_BG_COLOR);
        switch (key) {
            case "NEWPROJ":
                addTitle(ResLauncher.getString("NEWPROJ_TITLE"));
                for (GRIFModule module : GRIFModule.values()) {
                    // Each button starts its module with no file; the loop variable is captured
                    // once per button.
                    addLink(module.getDisplayName(), module.getID(), () -> QuabeVanUtils.startModule(this, module, null));
                }
                break;
            case "OPEN":
                addTitle(ResLauncher.getString("OPEN_TITLE"));
                // Open and Share use the same picker and recent list; they differ only in what is
                // done with the chosen file.
                addFileChoice(file -> QuabeVanUtils.openFile(this, file));
                break;
            case "SHARE":
                addTitle(ResLauncher.getString("SHARE_TITLE"));
                addFileChoice(QuabeVanUtils::shareFile);
                break;
            // HOME and any unknown key both give the home page.
            default:
                // Weight x 100 and weight y 0 let the panel stretch across the page but take no
                // spare height.
                add(new LauncherLastUpdatePanel(appl), new GridBagConstraints(0, _y++, 1, 1, 100.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
                addRecentFiles(file -> QuabeVanUtils.openFile(this, file));
                break;
        }
        // Takes the remaining height so the page stays at the top
        JPanel filler = new JPanel();
        filler.setOpaque(false);
        add(filler, new GridBagConstraints(0, _y++, 1, 1, 100.0, 100.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
    }

    private void addTitle(String text) {
        JLabel title = new JLabel(text);
        title.setForeground(SUBTITLE_COLOR);
        title.setFont(new Font(Font.SANS_SERIF, Font.PLAIN, 18));
        add(title, new GridBagConstraints(0, _y++, 1, 1, 100.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(20, 20, 20, 20), 0, 0));
    }

    private void addLink(String text, String tooltip, Runnable action) {
        JButton btn = new JButton(text);
        // A client property that look-and-feels supporting it read to draw the button without a
        // border; others ignore it.
        btn.putClientProperty("JButton.buttonType", "borderless");
        btn.setHorizontalAlignment(SwingConstants.LEFT);
        btn.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        btn.setToolTipText(tooltip);
        // The action runs on the event thread when the button is clicked.
        btn.addActionListener(e -> action.run());
        add(btn, new GridBagConstraints(0, _y++, 1, 1, 100.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(2, 30, 2, 20), 0, 0));
    }

    /**
     * A button that picks a project file with a file chooser, then the recent files, each given to
     * the action.
     */
    private void addFileChoice(Consumer<File> action) {
        addLink(ResLauncher.getString("BROWSE"), null, () -> {
            JFileChooser chooser = new JFileChooser();
            // Joins the extensions of every module; substring(1) drops the first character, so
            // ".xyz" becomes "xyz", the form FileNameExtensionFilter takes.
            String[] extensions = Arrays.stream(GRIFModule.values()).flatMap(m -> Arrays.stream(m.getExtensions())).map(ext -> ext.substring(1)).toArray(String[]::new);
            chooser.setFileFilter(new FileNameExtensionFilter(ResLauncher.getString("PROJECT_FILES"), extensions));
            // Cancelling the chooser calls nothing.
            if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
                action.accept(chooser.getSelectedFile());
            }
        });
        addRecentFiles(action);
    }

    private void addRecentFiles(Consumer<File> action) {
        JLabel title = new JLabel(ResLauncher.getString("RECENT_FILES"));
        title.setForeground(SUBTITLE_COLOR);
        title.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 14));
        add(title, new GridBagConstraints(0, _y++, 1, 1, 100.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(20, 20, 10, 20), 0, 0));
        // The ini files are read again here, so the page shows files opened since the launcher
        // started.
        QuabeVanAppl.getRecentFilesManager().initialize();
        List<File> files = QuabeVanAppl.getRecentFilesManager().getRecentFiles();
        // When there are no recent files, a single grey note takes the place of the list.
        if (files.isEmpty()) {
            JLabel none = new JLabel(ResLauncher.getString("NO_RECENT_FILES"));
            none.setForeground(SUBTITLE_COLOR);
            add(none, new GridBagConstraints(0, _y++, 1, 1, 100.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(2, 30, 2, 20), 0, 0));
        }
        for (File file : files) {
            // Each link shows the file name, with the full path as its tooltip.
            addLink(file.getName(), file.getAbsolutePath(), () -> action.accept(file));
        }
    }
}
