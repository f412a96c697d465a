package Util.File;

import java.io.File;
import java.io.IOException;

/**
 * Temporary files of GRIF, in a folder of the system's temporary folder; they are deleted at exit.
 */
public class TemporaryFileCreator {

    private TemporaryFileCreator() {
    }

    public static File getTmpDir() {
        // One folder per user, kept across runs; only the files made by createTempFile are deleted
        // at exit.
        File dir = new File(System.getProperty("java.io.tmpdir"), "GRIF-" + System.getProperty("user.name"));
        FileUtility.mkDirs(dir);
        return dir;
    }

    public static File createTempFile(String prefix, String suffix) throws IOException {
        File file = File.createTempFile(prefix, suffix, getTmpDir());
        // Deleted only when the JVM ends normally.
        file.deleteOnExit();
        return file;
    }
}
