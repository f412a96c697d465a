package Util.Update;

import Cvt.Res.ResCvt;

import Util.File.FileCopyUtility;
import Util.File.FileUtility;
import Util.Logging.Loggeur;
import Util.Swing.CvtOptionPane;

import java.awt.GraphicsEnvironment;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * Reads the files of the update server.
 */
public class DownloadUtils {
    /**
     * One limit serves both the connection and each read on the stream, so a silent server ends in
     * an IOException after 20 s.
     */
    private static final int TIMEOUT_MS = 20000;

    private DownloadUtils() {
    }

    /**
     * @param url          the address of the file
     * @param withMsgError true to tell the user when the file can't be read
     * @return the content of the file, to be closed by the caller
     */
    public static InputStream createFileStream(String url, boolean withMsgError) throws IOException {
        try {
            URLConnection conn = new URL(url).openConnection();
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            return conn.getInputStream();
        } catch (IOException e) {
            // The failure is always logged and rethrown; the dialog is extra, and it is skipped
            // without a display, where it could not be shown.
            Loggeur.log(Loggeur.SEVERE, "Download error " + url + " : " + e.getMessage());
            if (withMsgError && !GraphicsEnvironment.isHeadless()) {
                CvtOptionPane.showErrorDialog(null, ResCvt.msgFormat("UPDATE_DOWNLOAD_ERROR_MF", url));
            }
            throw e;
        }
    }

    /**
     * Copies the file at url into dest, creating the folders of dest.
     */
    public static void downloadFile(String url, File dest, boolean withMsg) throws IOException {
        // The absolute form is needed because a bare name such as "a.jar" has no parent of its
        // own.
        FileUtility.mkDirs(dest.getAbsoluteFile().getParentFile());
        // Resources open left to right, so an unreachable url throws before dest is opened and an
        // existing dest is left as it was.
        try (InputStream in = createFileStream(url, withMsg); OutputStream out = new FileOutputStream(dest)) {
            FileCopyUtility.copy(in, out);
        }
    }
}
