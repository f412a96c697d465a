/*
 * Builds a fixed-width white column with a logo, four navigation buttons, a stretching spacer,
 * then support, documentation and website links, and a second logo at the bottom. The four
 * navigation buttons share one ButtonGroup and one listener. That listener reads which button is
 * selected and asks the main panel to display the matching key: HOME, NEWPROJ, OPEN or SHARE. Each
 * component takes the next GridBag row through y++, so the order of the calls sets the vertical
 * order. The documentation link asks for a module in a modal dialog and opens that module's HTML
 * help, or reports the folder it searched.
 */
package QuabeVan.Ihm;

import Cvt.Box.DefaultBoxDialogEx;
import Cvt.Util.File.GrifDirectories;

import QuabeVan.QuabeVanAppl;
import QuabeVan.Ihm.Utils.LauncherButtonFactory;
import QuabeVan.Ihm.Utils.LauncherModuleSelectionPanel;
import QuabeVan.Res.ResIconLauncher;
import QuabeVan.Res.ResLauncher;
import QuabeVan.Utils.QuabeVanUtils;

import Util.Appl.ApplWithDocHelp;
import Util.Appl.Application;
import Util.CvtDesktop;
import Util.File.FileUtility;
import Util.IconUtils;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.io.File;
import java.net.URL;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Description
 * Panel affiché à gauche
 */
public class LauncherLeftPanel extends JPanel {
    private final static Color GRIF_LEFT_PANEL = Color.WHITE;
    private final QuabeVanAppl _appl;
    /**
     * Receives the display keys sent by updateDisplayedPanel. It is not used by this panel in any
     * other way.
     */
    private final LauncherMainPanel _mainPanel;
    private AbstractButton _btnHome;
    private AbstractButton _btnNewProject;
    private AbstractButton _btnOpen;
    private AbstractButton _btnShare;


    /**
     * @param appl QuabeVanAppl
     * @param mainPanel LauncherMainPanel
     */
    public LauncherLeftPanel(QuabeVanAppl appl, LauncherMainPanel mainPanel) {
        super(new GridBagLayout());
        _appl = appl;
        _mainPanel = mainPanel;
        // Minimum and preferred size are both 265x650, so the layout keeps this column at 265 px
        // wide.
        setMinimumSize(new Dimension(265, 650));
        setPreferredSize(new Dimension(265, 650));
        doCreate();
    }

    /**
     * Création du panel
     */
    private void doCreate() {
        int y = 0;

        // Logo
        URL imgURL = ResIconLauncher.getInstance().getURLIcon("GRIF");
        // The image is scaled to 180x60, but the label reserves 200x163, which leaves empty space
        // around the logo.
        JLabel lblImg = new JLabel(new ImageIcon(IconUtils.getImageRes(imgURL, 180, 60)));
        lblImg.setMinimumSize(new Dimension(200, 163));
        lblImg.setPreferredSize(new Dimension(200, 163));
        add(lblImg, new GridBagConstraints(0, y++, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));


        setBackground(GRIF_LEFT_PANEL);

        // The same listener serves all four buttons. It uses the group's selection state rather
        // than the event source to decide what to show.
        ActionListener act = e -> updateDisplayedPanel();
        ButtonGroup grp = new ButtonGroup();
        _btnHome = LauncherButtonFactory.createMenuButton(this, ResLauncher.getString("HOME"), grp, y++, act, true);
        _btnNewProject = LauncherButtonFactory.createMenuButton(this, ResLauncher.getString("NEWPROJ"), grp, y++, act, true);
        _btnOpen = LauncherButtonFactory.createMenuButton(this, ResLauncher.getString("OPEN"), grp, y++, act, true);
        _btnShare = LauncherButtonFactory.createMenuButton(this, ResLauncher.getString("SHARE"), grp, y++, act, true);


        // setSelected does not fire action listeners, so this only marks Home as selected and does
        // not call updateDisplayedPanel.
        _btnHome.setSelected(true);

        // Separator
        JPanel tmpPanel = new JPanel();
        tmpPanel.setBackground(GRIF_LEFT_PANEL);
        // The spacer's vertical weight is 30 and the bottom logo's is 100. Extra height is split
        // 30:100 between them, which pushes the links toward the bottom.
        add(tmpPanel, new GridBagConstraints(0, y++, 1, 1, 100.0, 30.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));


        // Bas de page
        LauncherButtonFactory.createMenuButton(this, ResLauncher.getString("SUPPORT"), null, y++, e -> sendSupportEmail(), false);
        // A null group keeps this link out of the navigation group, so clicking it leaves the
        // current selection unchanged.
        LauncherButtonFactory.createMenuButton(this, ResLauncher.getString("DOCUMENTATION"), null, y++, e -> openDocumentation(), false);


        AbstractButton workshopBtn = LauncherButtonFactory.createMenuButton(this, "<html><u>product-site.example</u></html>", null, y++, e -> CvtDesktop.browse("http://product-site.example/"), false);
        // The blue text with the underline from the HTML label makes the button look like a web
        // link.
        workshopBtn.setForeground(Color.BLUE);

        // Display company logo
        URL totalLogoUrl = ResIconLauncher.getInstance().getURLIcon("TOTALENERGIESLOGO");
        JLabel totalLogoImg = new JLabel(new ImageIcon(IconUtils.getImageRes(totalLogoUrl, 100, 73)));
        add(totalLogoImg, new GridBagConstraints(0, y++, 1, 1, 100.0, 100.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

    }

    /**
     * Permet d'afficher la doc
     */
    private void openDocumentation() {
        LauncherModuleSelectionPanel panel = new LauncherModuleSelectionPanel();
        DefaultBoxDialogEx box = new DefaultBoxDialogEx(SwingUtilities.getWindowAncestor(this), panel) {
            @Override
            protected void addButtons() {
                addButtons(true, true, false);
            }
        };
        // Nothing is opened when DoModal returns false.
        if (!box.DoModal()) {
            return;
        }
        QuabeVanUtils.GRIFModule selectedModule = panel.getSelectedModule();
        File folderDoc = QuabeVanUtils.getModuleDocHTMLFolder(_appl, selectedModule);
        // A missing folder and a folder without an HTML file both show the same message, with the
        // absolute path of the folder that was searched.
        if (folderDoc.exists() && folderDoc.isDirectory()) {
            File htmlFile = GrifDirectories.getModuleDocHTMLFile(folderDoc);
            if (htmlFile != null) {
                FileUtility.open(htmlFile);
            } else {
                JOptionPane.showMessageDialog(SwingUtilities.getWindowAncestor(this)
                        , ResLauncher.msgFormat("NO_DOC_FOUND_MF", folderDoc.getAbsolutePath()));
            }
        } else {
            JOptionPane.showMessageDialog(SwingUtilities.getWindowAncestor(this)
                    , ResLauncher.msgFormat("NO_DOC_FOUND_MF", folderDoc.getAbsolutePath()));
        }
    }

    /**
     * Met à jour le panel affiché
     */
    private void updateDisplayedPanel() {
        // The buttons are checked in a fixed order, and the first selected one wins. If none is
        // selected, the main panel is not changed.
        if (_btnHome.isSelected()) {
            _mainPanel.updateDisplayedPanel("HOME");
        } else if (_btnNewProject.isSelected()) {
            _mainPanel.updateDisplayedPanel("NEWPROJ");
        } else if (_btnOpen.isSelected()) {
            _mainPanel.updateDisplayedPanel("OPEN");
        } else if (_btnShare.isSelected()) {
            _mainPanel.updateDisplayedPanel("SHARE");
        }
    }

    /**
     * Permet d'envoyer un mail de support
     */
    private void sendSupportEmail() {
        String adress = ((ApplWithDocHelp) Application.getApplication()).getSupportEmail();
        // The support address comes from the running application, which is cast to ApplWithDocHelp
        // and passed as the last argument.
        CvtDesktop.sendFileEmail(null, false, "", "", adress);
    }
}
