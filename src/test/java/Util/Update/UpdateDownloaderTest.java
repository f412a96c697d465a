/*
 * These tests check UpdateDownloader against local files. It compares the installed version with
 * the current version in an updates.xml file. A download from a cut-short updates file must fail
 * without installing anything. The Updates tests pick the files that lie between two versions.
 */
package Util.Update;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class UpdateDownloaderTest {

    /**
     * The helper writes a minimal updates.xml with the given opening tag and points the downloader
     * at its file URI. It returns the result of checkLastUpdateVersion(false).
     */
    private static boolean isNewer(File dir, String updatesLine, String installed) throws IOException {
        File xml = new File(dir, "updates.xml");
        Files.writeString(xml.toPath(), "<?xml version=\"1.0\"?>\n" + updatesLine + "\n</updates>\n");
        UpdateDownloader downloader = new UpdateDownloader();
        downloader.setUpdateURL(xml.toURI().toString());
        downloader.setVersionFrom(installed);
        return downloader.checkLastUpdateVersion(false);
    }

    @Test
    void versionsAreComparedNumberByNumber(@TempDir File dir) throws IOException {
        // Versions are compared field by field as numbers: 100 beats 19, though "100" sorts before
        // "19" as text. In the same way, 9 is lower than 19.
        assertTrue(isNewer(dir, "<updates current=\"16.100.0.0\">", "16.19.0.0"));
        assertFalse(isNewer(dir, "<updates current=\"16.9.0.0\">", "16.19.0.0"));
        assertFalse(isNewer(dir, "<updates current=\"16.19.0.0\">", "16.19.0.0"));
        // An updates tag with no current attribute makes the check throw an IOException.
        assertThrows(IOException.class, () -> isNewer(dir, "<updates>", "16.19.0.0"));
    }

    @Test
    void updatesFileCutShortFailsTheDownloadAndInstallsNothing(@TempDir File dir) throws IOException {
        File site = new File(dir, "site");
        File a = new File(site, "16.20.0.0/Bin/Lib/a.txt");
        a.getParentFile().mkdirs();
        Files.writeString(a.toPath(), "a");
        File xml = new File(site, "updates.xml");
        // the file ends in the middle of the second file of the update
        Files.writeString(xml.toPath(), "<?xml version=\"1.0\"?>\n<updates current=\"16.20.0.0\">\n<update version=\"16.20.0.0\">\n"
                + "<file path=\"Bin/Lib/a.txt\"/>\n<file path=\"Bin/Li");
        File root = new File(dir, "root");
        root.mkdirs();
        UpdateDownloader downloader = new UpdateDownloader();
        downloader.setUpdateURL(xml.toURI().toString());
        // setFakeRoot sends the installed files into the temporary root folder, and the remote
        // folder is read through a file: URL.
        downloader.setRemoteDirURL("file:" + site.getAbsolutePath());
        downloader.setVersionFrom("16.19.0.0");
        downloader.setVersionTo("16.20.0.0");
        downloader.setFakeRoot(root);
        assertThrows(IOException.class, downloader::download);
        // a.txt exists on the site and is listed before the cut, yet the root must stay empty: no
        // file is installed from an updates file that could not be read to its end.
        assertEquals(0, root.list().length);
    }

    @Test
    void onlyTheFilesOfTheVersionsAfterTheInstalledOneAreTaken() {
        Updates updates = new Updates();
        updates.addUpdateFile(new UpdateFile("16.19.0.0", "Bin/a.jar", "", ""));
        updates.addUpdateFile(new UpdateFile("16.21.0.0", "Bin/b.jar", "", ""));
        updates.addUpdateFile(new UpdateFile("16.20.0.0", "Bin/b.jar", "", ""));
        updates.addUpdateFile(new UpdateFile("16.22.0.0", "Bin/c.jar", "", ""));
        // From 16.19 to 16.21, the installed 16.19 and the later 16.22 are left out. b.jar is
        // listed by both 16.20 and 16.21, and only the 16.21 entry must remain.
        assertEquals("[16.21.0.0 Bin/b.jar]", updates.getUpdatesFilesForVersion("16.19.0.0", "16.21.0.0").stream()
                .map(f -> f.getVersion() + " " + f.getLocalRelativPath()).toList().toString());
    }
}
