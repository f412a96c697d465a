/*
 * Drives the launcher's main panel on the Swing event thread by clicking buttons found by their
 * text. Each test checks the page that appears or the desktop command that gets recorded. The
 * application is created once, after deleting its ini so no earlier settings load. The module path
 * property is reset after each test because the documentation test points it into a temporary
 * install.
 */
package QuabeVan.Ihm;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import Cvt.Help.CvtHelpID;
import Cvt.Res.ResCvt;
import Cvt.Util.File.GrifDirectories;

import QuabeVan.LauncherTestSupport;
import QuabeVan.QuabeVanAppl;
import QuabeVan.Res.ResLauncher;
import QuabeVan.Utils.QuabeVanUtils.GRIFModule;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The launcher's pages and menu buttons, clicked as a user would, in French.
 */
class LauncherLeftPanelTest {
    /**
     * Shared by all tests; set once in start.
     */
    private static QuabeVanAppl _appl;

    @BeforeAll
    static void start() {
        _appl = new QuabeVanAppl();
        QuabeVanAppl.setAppl(_appl);
        // The ini is deleted before initialize so the launcher starts from default settings.
        new File(GrifDirectories.getModuleHomeForUser("GRIF-Launcher"), "GRIF-Launcher.ini").delete();
        _appl.initialize();
    }

    @AfterEach
    void close() {
        // The path is restored after every test, whether or not it was changed.
        System.setProperty(GrifDirectories.MODULE_PATH_SYS_VAR, "Bin/GRIF-Launcher");
    }

    private static LauncherMainPanel createMainPanel() throws Exception {
        // The one-element array lets the lambda on the event thread hand the panel back;
        // invokeAndWait blocks until it is built.
        LauncherMainPanel[] panel = new LauncherMainPanel[1];
        SwingUtilities.invokeAndWait(() -> panel[0] = new LauncherMainPanel(_appl));
        return panel[0];
    }

    private static AbstractButton button(LauncherMainPanel panel, String text) {
        // Returns the first button in depth-first order whose text contains the given text, or
        // null; a null here fails at doClick.
        return LauncherTestSupport.find(panel, AbstractButton.class, b -> b.getText().contains(text));
    }

    @Test
    void theMenuShowsEachPage() throws Exception {
        LauncherMainPanel panel = createMainPanel();
        // The new-project page must show one button per GRIFModule, labelled exactly with its
        // display name.
        SwingUtilities.invokeAndWait(() -> button(panel, ResLauncher.getString("NEWPROJ")).doClick());
        for (GRIFModule module : GRIFModule.values()) {
            assertNotNull(LauncherTestSupport.find(panel, JButton.class, b -> b.getText().equals(module.getDisplayName())));
        }
        SwingUtilities.invokeAndWait(() -> button(panel, ResLauncher.getString("OPEN")).doClick());
        assertNotNull(button(panel, ResLauncher.getString("BROWSE")));
    }

    @Test
    void aRecentFileIsSharedByMail(@TempDir File dir) throws Exception {
        File study = new File(dir, "study.sapply");
        Files.writeString(study.toPath(), "<SDoc/>");
        File silHome = new File(GrifDirectories.getGrifHomeForUser(), "SIL");
        silHome.mkdirs();
        // A recent-file entry is written to SIL.ini in the user's GRIF home, with backslashes
        // doubled in the path.
        Files.write(new File(silHome, "SIL.ini").toPath(), List.of("RecentFile0=" + study.getAbsolutePath().replace("\\", "\\\\")), StandardCharsets.UTF_8);
        LauncherMainPanel panel = createMainPanel();
        SwingUtilities.invokeAndWait(() -> button(panel, ResLauncher.getString("SHARE")).doClick());
        // The share page lists the recent study by file name; clicking it must record a mail
        // command attaching its absolute path.
        SwingUtilities.invokeAndWait(() -> button(panel, "study.sapply").doClick());
        assertNotNull(LauncherTestSupport.waitForDesktopRecord("--attach " + study.getAbsolutePath()));
    }

    @Test
    void supportAndWebLinkOpenTheDesktopsMailAndBrowser() throws Exception {
        LauncherMainPanel panel = createMainPanel();
        SwingUtilities.invokeAndWait(() -> button(panel, ResLauncher.getString("SUPPORT")).doClick());
        // waitForDesktopRecord polls up to 50 times at 100 ms, about 5 seconds, and returns null
        // if the text never appears.
        assertNotNull(LauncherTestSupport.waitForDesktopRecord("xdg-email " + _appl.getSupportEmail()));
        SwingUtilities.invokeAndWait(() -> button(panel, "product-site.example").doClick());
        assertNotNull(LauncherTestSupport.waitForDesktopRecord("xdg-open http://product-site.example/"));
    }

    @Test
    void theDocumentationOfTheChosenModuleOpens(@TempDir File install) throws Exception {
        LauncherMainPanel panel = createMainPanel();
        AbstractButton doc = button(panel, ResLauncher.getString("DOCUMENTATION"));
        // no manual installed: the message names the folder looked in
        System.setProperty(GrifDirectories.MODULE_PATH_SYS_VAR, new File(install, "Bin/GRIF-Launcher").getPath());
        File folder = new File(GrifDirectories.getGRIFBinDir(), "Petri/Help/fr/html");
        // answerDialogs collects each message box text; exactly one message naming that folder's
        // absolute path is expected.
        assertEquals(List.of(ResLauncher.msgFormat("NO_DOC_FOUND_MF", folder.getAbsolutePath())), LauncherTestSupport.answerDialogs(doc::doClick));

        File manual = new File(install, "Bin/Petri/Help/fr/html/Petri_manual.html");
        manual.getParentFile().mkdirs();
        Files.writeString(manual.toPath(), "<html></html>");
        // With the manual present, no dialog appears and the record gets an open command with the
        // manual's canonical path.
        assertEquals(List.of(), LauncherTestSupport.answerDialogs(doc::doClick));
        assertNotNull(LauncherTestSupport.waitForDesktopRecord("xdg-open " + manual.getCanonicalPath()));
    }

    @Test
    void helpOpensTheInstallationManualAtItsAnchor() throws Exception {
        // The launcher's help opens the French installation manual as a file URL at the UPDATES
        // anchor.
        _appl.displayHelp(null, CvtHelpID.UPDATES, null);
        String line = LauncherTestSupport.waitForDesktopRecord("Installation_fr.html#" + CvtHelpID.UPDATES);
        assertTrue(line.startsWith("xdg-open file:///"), line);
        // This German manual path does not exist, so CvtHelp shows its not-found message with the
        // file's absolute path.
        File missing = new File("Bin/Installation/Help/de/html/Installation_de.html");
        assertEquals(List.of(ResCvt.msgFormat("DLG_HELP_DOC_NOT_FOUND_MF", missing.getAbsoluteFile())),
                LauncherTestSupport.answerDialogs(() -> Cvt.Help.CvtHelp.displayHelp(null, missing, CvtHelpID.UPDATES, null)));
    }
}
