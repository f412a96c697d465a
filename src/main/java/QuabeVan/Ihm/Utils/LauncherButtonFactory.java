/*
 * Builds the launcher's Swing controls: flat menu buttons placed one per GridBag row, and the
 * popup of the configuration button. The popup's check item gets the update source from the
 * installation ini file through QuabeVanUtils. It then downloads any newer version into an Updates
 * folder under the user's module home, and reports the result or the error in a dialog on the
 * application frame. The two help items open module help pages on that frame.
 */
package QuabeVan.Ihm.Utils;

import Cvt.Help.CvtHelp;
import Cvt.Help.CvtHelpID;
import Cvt.Util.File.GrifDirectories;

import QuabeVan.QuabeVanAppl;
import QuabeVan.Res.ResLauncher;
import QuabeVan.Utils.QuabeVanUtils;

import Util.Logging.Loggeur;
import Util.Swing.CvtOptionPane;

import java.awt.Cursor;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JToggleButton;
import javax.swing.SwingConstants;

/**
 * The buttons and menus of the launcher.
 */
public class LauncherButtonFactory {
    /**
     * Subfolder of the user's module home that receives the updates; downloadUpdates adds one
     * subfolder per downloaded version inside it.
     */
    public static final String UPDATES_DIR = "Updates";

    /**
     * Never instantiated; every member is static.
     */
    private LauncherButtonFactory() {
    }

    /**
     * Adds a flat button on the row gridY of the parent.
     *
     * @param group  the group of the menu buttons, or null
     * @param toggle true for a menu button that stays selected
     */
    public static AbstractButton createMenuButton(JPanel parent, String text, ButtonGroup group, int gridY, ActionListener action, boolean toggle) {
        // A JToggleButton keeps its selected state, and with the ButtonGroup at most one menu
        // button stays selected; a JButton only fires its action.
        AbstractButton btn = toggle ? new JToggleButton(text) : new JButton(text);
        // The button is painted borderless only by a look and feel that reads this client
        // property; Swing itself just stores it.
        btn.putClientProperty("JButton.buttonType", "borderless");
        btn.setHorizontalAlignment(SwingConstants.LEFT);
        btn.setFocusPainted(false);
        btn.setFont(new Font(Font.SANS_SERIF, Font.PLAIN, 16));
        btn.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        btn.addActionListener(action);
        if (group != null) {
            group.add(btn);
        }
        // Column 0 of row gridY, anchored west and stretched across the width (weightx 100,
        // HORIZONTAL), with 20-pixel side margins and 2 pixels above and below; these constraints
        // need the parent to use a GridBagLayout.
        parent.add(btn, new GridBagConstraints(0, gridY, 1, 1, 100.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(2, 20, 2, 20), 0, 0));
        return btn;
    }

    /**
     * The menu of the configuration button: check for updates, help on updates and on licence
     * errors.
     */
    public static JPopupMenu createLicencePopUp(QuabeVanAppl appl) {
        JPopupMenu menu = new JPopupMenu();
        JMenuItem check = new JMenuItem(ResLauncher.getString("CHECK_UPDATES"));
        check.addActionListener(e -> checkUpdates(appl));
        menu.add(check);
        menu.addSeparator();
        JMenuItem helpUpdates = new JMenuItem(ResLauncher.getString("HELP_UPDATES"));
        helpUpdates.addActionListener(e -> CvtHelp.displayModuleHelp(appl.getFrame(), CvtHelpID.UPDATES, e));
        menu.add(helpUpdates);
        JMenuItem helpLicence = new JMenuItem(ResLauncher.getString("HELP_LICENCE_ERROR"));
        helpLicence.addActionListener(e -> CvtHelp.displayModuleHelp(appl.getFrame(), CvtHelpID.INSTALLATION_ERR_42, e));
        menu.add(helpLicence);
        return menu;
    }

    /**
     * With no source in the ini file, an error dialog is shown before anything touches the disk;
     * otherwise the target is the user's module home plus Updates.
     */
    private static void checkUpdates(QuabeVanAppl appl) {
        String source = QuabeVanUtils.getUpdateSource(appl);
        if (source == null) {
            CvtOptionPane.showErrorDialog(appl.getFrame(), ResLauncher.getString("UPDATE_NO_SOURCE"));
            return;
        }
        File folder = new File(GrifDirectories.getModuleHomeForUser(appl.getID()), UPDATES_DIR);
        // The wait cursor is set before the blocking download, and the finally block restores the
        // default cursor whether the download returns a message or throws.
        appl.getFrame().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        try {
            String msg = QuabeVanUtils.downloadUpdates(source, folder);
            JOptionPane.showMessageDialog(appl.getFrame(), msg);
        } catch (IOException e) {
            Loggeur.log(e);
            // The IOException is logged, then the source and the exception text are passed as
            // arguments 0 and 1 of the UPDATE_ERROR_MF pattern.
            CvtOptionPane.showErrorDialog(appl.getFrame(), ResLauncher.msgFormat("UPDATE_ERROR_MF", source, e.getMessage()));
        } finally {
            appl.getFrame().setCursor(Cursor.getDefaultCursor());
        }
    }
}
