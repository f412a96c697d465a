/*
 * Builds a strip that shows a subtitle, a version label, a configuration button and a language
 * selector. The latest version is looked up on a background thread through the application, and
 * the label is then updated on the event thread. Until that lookup succeeds, the label shows "-"
 * as the latest version. The button opens a licence popup beside itself. The combo passes the
 * chosen language to the application's updateLgg, which rebuilds the main panel, and so this
 * panel, when the language actually changes.
 */
package QuabeVan.Ihm;

import QuabeVan.QuabeVanAppl;
import QuabeVan.Ihm.Utils.LauncherButtonFactory;
import QuabeVan.Res.ResIconLauncher;
import QuabeVan.Res.ResLauncher;
import QuabeVan.Utils.QuabeVanUtils;

import Util.Appl.Application;
import Util.IconUtils;
import Util.Swing.combo.CvtComboBox;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;

import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.Border;

public class LauncherLastUpdatePanel extends JPanel {

    private QuabeVanAppl _appl;
    /**
     * Side of the square controls in pixels: 32. Button icons are scaled to 32 - 8 = 24 px, and
     * the combo gets a preferred width of 32 + 38 = 70.
     */
    private static final int SIZE_BTN = 32;

    /**
     * Le contructeur
     * @param appl QuabeVanAppl
     */
    public LauncherLastUpdatePanel(QuabeVanAppl appl) {
        super(new GridBagLayout());
        _appl = appl;
        setBackground(LauncherRightPanel.CENTER_RIGHT_PANEL_BG_COLOR);
        doCreate();
    }

    private void doCreate() {
        int y = 0;

        // Title of GRIF Technology
        JLabel title = new JLabel(ResLauncher.getString("GRIF_TECHNOLOGY_LBL"));
        title.setForeground(LauncherRightPanel.SUBTITLE_COLOR);
        title.setFont(new Font(Font.SANS_SERIF, Font.PLAIN, 14));
        // The title takes row 0 across two columns. The post-increment moves y to 1 for the row
        // that follows.
        add(title, new GridBagConstraints(0, y++, 2, 1, 100.0, 0.0
                , GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(20, 20, 20, 20), 0, 0));


// Check version currently (start thread)
        JLabel latestVersLbl = new JLabel(ResLauncher.msgFormat("LAST_AND_CURRENT_UPDATE_MF", "-", QuabeVanUtils.CURRENT_VERSION));
        // The version lookup goes over the network, so it runs off the event thread and the window
        // is not blocked while it waits.
        Thread thr = new Thread(() -> {
            // Get latest version ID from the server
            String latestVersion = ((QuabeVanAppl)Application.getApplication()).getLatestVersion();

            // A null result means the lookup failed or found no version, so the "-" placeholder
            // stays in the label.
            if (latestVersion == null) {
                return;
            }
            // The label is displayed: it is changed on the event thread
            SwingUtilities.invokeLater(() -> latestVersLbl.setText(ResLauncher.msgFormat("LAST_AND_CURRENT_UPDATE_MF", latestVersion, QuabeVanUtils.CURRENT_VERSION)));
        });

        thr.setName("GetLatestVersionThread");
        thr.start();
        latestVersLbl.setForeground(LauncherRightPanel.SUBTITLE_COLOR);
        latestVersLbl.setFont(new Font(Font.SANS_SERIF, Font.PLAIN, 14));
        // y is not incremented here, so the button and the combo below share row 1 with this
        // label, in columns 1 and 2.
        add(latestVersLbl, new GridBagConstraints(0, y, 1, 1, 100.0, 0.0
                , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 20, 40, 0), 0, 0));


        final JButton configurationButton = createButton("CONFIGURATE", ResLauncher.getString("UPDATE_CONFIGURATION_TOOLTIP"), e -> {
            JPopupMenu updateLicenceMenu = LauncherButtonFactory.createLicencePopUp(_appl);
            // The popup coordinates are relative to this panel, because the button is added to it.
            // The popup's x is the button's x plus 32, which places it at the button's right edge.
            updateLicenceMenu.show(LauncherLastUpdatePanel.this, ((JButton) e.getSource()).getX() + SIZE_BTN, ((JButton) e.getSource()).getY());
        });

        int currentLgg = _appl.getLanguage();
        // The items are the two language constants, 0 and 1. Rendering and selection both compare
        // against these values.
        final CvtComboBox<Integer> lggCB = new CvtComboBox<>(new Integer[]{QuabeVanAppl.FRENCH_LANGUAGE, QuabeVanAppl.ENGLISH_LANGUAGE});
        lggCB.setRenderer(new DefaultListCellRenderer() {
            @Override
            public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
                JLabel lbl = (JLabel) super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
                Integer lgg = (Integer) value;
                // Any value other than the French constant is shown with the English text and
                // icon.
                String text = ResLauncher.getString(((lgg == QuabeVanAppl.FRENCH_LANGUAGE) ? "FRENCH_LGG" : "ENGLISH_LGG"));
                lbl.setText(text);
                Icon icon = ResIconLauncher.getIcon(((lgg == QuabeVanAppl.FRENCH_LANGUAGE) ? "FRENCH_LGG" : "ENGLISH_LGG"));
                lbl.setIcon(icon);
                return lbl;
            }
        });
        // The selected item is mapped to French when it equals 0 and to English otherwise.
        // updateLgg returns at once when the language is unchanged. Otherwise it saves the
        // language and replaces the content pane with a new main panel.
        lggCB.addUserActionListener(e -> {
            Object selectedVal = lggCB.getSelectedItem();
            ((QuabeVanAppl) QuabeVanAppl.getApplication())
                    .updateLgg((((Integer) selectedVal).intValue() == QuabeVanAppl.FRENCH_LANGUAGE)
                            ? QuabeVanAppl.FRENCH_LANGUAGE : QuabeVanAppl.ENGLISH_LANGUAGE);

        });
        // The current language is selected after the listener is attached. If this fires the
        // listener, the value equals the application's current language, so updateLgg returns
        // without doing anything.
        lggCB.setSelectedItemCvt(currentLgg);
        lggCB.setPreferredSize(new Dimension(SIZE_BTN + 38, SIZE_BTN));
        lggCB.setBorder(null);


        // Both controls have zero weight and are anchored south-east, so they keep their size. The
        // label's weight of 100 takes the extra width.
        add(configurationButton, new GridBagConstraints(1, y, 1, 1, 0.0, 0.0, GridBagConstraints.SOUTHEAST, GridBagConstraints.NONE, new Insets(10, 10, 30, 5), 0, 0));
        add(lggCB, new GridBagConstraints(2, y, 1, 1, 0.0, 0.0, GridBagConstraints.SOUTHEAST, GridBagConstraints.NONE, new Insets(10, 5, 30, 30), 0, 0));
    }

    private JButton createButton(String resIcon, String tooltip, ActionListener action) {
        // The icon resource is scaled to 24x24, which leaves 4 px of margin on each side inside
        // the 32 px button.
        ImageIcon icon = new ImageIcon(IconUtils.getImageRes(ResIconLauncher.getInstance().getURLIcon(resIcon), SIZE_BTN - 8, SIZE_BTN - 8));
        final JButton btn = new JButton(icon);
        btn.setFocusPainted(false);
        // The look-and-feel border is captured before it is cleared, so the rollover listener can
        // put it back.
        final Border border = (Border) UIManager.get("Button.border");
        btn.setBorder(null);
        btn.setBackground(null);
        btn.addActionListener(action);
        // The model notifies on every state change, including press, arm and rollover. The border
        // appears only while the pointer is over the button and is removed otherwise.
        btn.getModel().addChangeListener(e -> {
            if (btn.getModel().isRollover()) {
                btn.setBorder(border);
            } else {
                btn.setBorder(null);
            }
        });
        // Minimum, preferred and maximum sizes are all set to 32x32, so the layout cannot stretch
        // or shrink the button.
        btn.setMaximumSize(new Dimension(SIZE_BTN, SIZE_BTN));
        btn.setPreferredSize(new Dimension(SIZE_BTN, SIZE_BTN));
        btn.setMinimumSize(new Dimension(SIZE_BTN, SIZE_BTN));
        btn.setToolTipText(tooltip);
        return btn;
    }

}
