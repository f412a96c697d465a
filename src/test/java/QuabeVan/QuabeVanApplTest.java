/*
 * Checks the launcher end to end: its startup, the language it shows and saves, and its lookup of
 * the latest suite version. The first test runs the real `main` and then a second instance, so
 * both share the user settings file. The language setting passes from the launcher's `updateLgg`
 * through that file to `Appl.readLauncherLanguage` in another program. The second test points
 * HTTPS at a local `ReleaseServer` through proxy system properties and then changes the server's
 * data file between calls.
 */
package QuabeVan;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import Cvt.Appl;
import Cvt.Launcher.LockUtility;
import Cvt.Util.File.GrifDirectories;

import SIL.SAppl;

import Util.Logging.CvtHandler;

import java.awt.Dimension;
import java.io.File;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import releaseserver.ReleaseServer;

class QuabeVanApplTest {

    @Test
    void startsInTheSavedLanguageAndSavesTheNewOneForTheProgramsItStarts() throws Exception {
        File userIni = new File(GrifDirectories.getModuleHomeForUser("GRIF-Launcher"), "GRIF-Launcher.ini");
        // Deleting the user ini forces startup to create it again, which the next assertions
        // check.
        userIni.delete();
        QuabeVanAppl.main(new String[0]);
        QuabeVanAppl appl = (QuabeVanAppl) QuabeVanAppl.getApplication();
        JFrame frame = (JFrame) appl.getFrame();
        // An empty task run with `invokeAndWait` returns only after every event queued before it
        // has been handled, so the frame is fully set up before it is inspected.
        SwingUtilities.invokeAndWait(() -> { });
        // the user copy comes from the installation ini, which says French
        assertTrue(userIni.exists());
        assertTrue(frame.isShowing());
        assertEquals("Lanceur", frame.getTitle());
        assertEquals(new Dimension(1100, 700), frame.getSize());
        assertTrue(LockUtility.getLockFile("GRIF-Launcher").exists());
        assertTrue(new File(GrifDirectories.getModuleHomeForUser("GRIF-Launcher"), "log/" + CvtHandler.LOG_FILE_NAME).length() > 0);

        // The title switches from "Lanceur" to "Launcher" in the same frame, so the language
        // changes without a restart.
        SwingUtilities.invokeAndWait(() -> appl.updateLgg(QuabeVanAppl.ENGLISH_LANGUAGE));
        assertEquals("Launcher", frame.getTitle());
        // a program started now reads it, the launcher still open
        Method read = Appl.class.getDeclaredMethod("readLauncherLanguage");
        read.setAccessible(true);
        assertEquals(Appl.ENGLISH_LANGUAGE, read.invoke(new SAppl()));
        appl.doClose();
        frame.dispose();
        // Closing the launcher removes its lock file, which existed while it ran.
        assertFalse(LockUtility.getLockFile("GRIF-Launcher").exists());

        // A new instance that is initialized but not shown reads back the language saved before
        // closing.
        QuabeVanAppl next = new QuabeVanAppl();
        next.initialize();
        assertEquals(QuabeVanAppl.ENGLISH_LANGUAGE, next.getLanguage());
        next.doClose();
    }

    @Test
    void latestVersionComesFromTheStatsServer(@TempDir File data) throws Exception {
        File versions = new File(data, "versions.txt");
        Files.copy(new File(LauncherTestSupport.RELEASE_DATA, "versions.txt").toPath(), versions.toPath());
        QuabeVanAppl appl = new QuabeVanAppl();
        ReleaseServer server = LauncherTestSupport.startReleaseServer(data);
        // HTTPS connections made after this line use the socket factory from the test server's
        // client context.
        HttpsURLConnection.setDefaultSSLSocketFactory(server.clientContext().getSocketFactory());
        // These proxy properties send the launcher's HTTPS requests through the local server's
        // proxy port instead of to the real stats host.
        System.setProperty("https.proxyHost", "localhost");
        System.setProperty("https.proxyPort", String.valueOf(server.getProxyPort()));
        try {
            assertEquals("16.20.0.0", appl.getLatestVersion());
            // the server answers null when it knows no version of the year
            Files.write(versions.toPath(), List.of("2025 17.0.0.0"), StandardCharsets.UTF_8);
            assertNull(appl.getLatestVersion());
            // no server: the label keeps "-"
            server.stop();
            assertNull(appl.getLatestVersion());
        } finally {
            // `stop` runs here on every path, including after the explicit stop above, so a failed
            // assertion never leaves the server running.
            server.stop();
            // The proxy properties are cleared for later tests in the same JVM.
            System.clearProperty("https.proxyHost");
            System.clearProperty("https.proxyPort");
        }
    }
}
