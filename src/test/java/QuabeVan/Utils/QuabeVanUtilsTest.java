/*
 * Tests the launcher utilities that choose a program for a study file and download a newer suite
 * release. `GRIFModule.getModuleForFile` maps a file extension to a module. `openFile` starts that
 * module's program as a separate process, or shows a message and returns null when no module
 * matches. `downloadUpdates` fetches a release from a URL into a folder named after the version
 * and returns a message naming both.
 */
package QuabeVan.Utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import QuabeVan.LauncherTestSupport;
import QuabeVan.Res.ResLauncher;
import QuabeVan.Utils.QuabeVanUtils.GRIFModule;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import releaseserver.ReleaseServer;

class QuabeVanUtilsTest {

    @Test
    void aFileIsOpenedByTheModuleOfItsExtension() throws Exception {
        // Uppercase "DAPPLY" still maps to RISK, and "a.b.oapply" maps to PETRO, so only the text
        // after the last dot decides.
        assertEquals(GRIFModule.RISK, GRIFModule.getModuleForFile(new File("Study.DAPPLY")));
        assertEquals(GRIFModule.PETRO, GRIFModule.getModuleForFile(new File("a.b.oapply")));
        assertNull(GRIFModule.getModuleForFile(new File("notes.txt")));

        // the program of the file's module is started on it
        Process process = QuabeVanUtils.openFile(null, new File("Study.oapply"));
        try {
            // On Linux, /proc/<pid>/cmdline holds the process arguments separated and ended by NUL
            // characters.
            String cmd = Files.readString(new File("/proc/" + process.pid() + "/cmdline").toPath());
            // The last two arguments must be the class Petro.OAppl and the file's absolute path.
            assertTrue(cmd.endsWith("\0Petro.OAppl\0" + new File("Study.oapply").getAbsolutePath() + "\0"));
        } finally {
            // The started program is killed whatever the assertion gives.
            process.destroy();
        }
        // For an unknown extension `openFile` returns null, and `answerDialogs` returns the texts
        // of the dialogs shown during the call: exactly one UNKNOWN_FILE_TYPE_MF message.
        List<String> msgs = LauncherTestSupport.answerDialogs(() -> assertNull(QuabeVanUtils.openFile(null, new File("notes.txt"))));
        assertEquals(List.of(ResLauncher.msgFormat("UNKNOWN_FILE_TYPE_MF", "notes.txt")), msgs);
    }

    @Test
    void theNewerVersionIsDownloadedFromTheReleaseServer(@TempDir File folder) throws Exception {
        ReleaseServer server = LauncherTestSupport.startReleaseServer(LauncherTestSupport.RELEASE_DATA);
        // The download goes over the server's plain HTTP port.
        String source = "http://localhost:" + server.getHttpPort() + "/updates";
        try {
            File root = new File(folder, "16.20.0.0");
            // The release lands in a subfolder named after the version, here folder/16.20.0.0.
            assertEquals(ResLauncher.msgFormat("UPDATE_DOWNLOADED_MF", "16.20.0.0", root.getAbsolutePath()), QuabeVanUtils.downloadUpdates(source, folder));
            assertEquals("The suite 16.20.0.0: release notes.", Files.readString(new File(root, "Bin/Lib/release-notes.txt").toPath(), StandardCharsets.UTF_8).trim());
            // the file of another system is not fetched
            assertFalse(new File(root, "Bin/Lib/win-only.txt").exists());
            // A source URL with nothing behind it makes the download throw instead of returning a
            // message.
            assertThrows(IOException.class, () -> QuabeVanUtils.downloadUpdates(source + "/missing", folder));
        } finally {
            server.stop();
        }
    }
}
