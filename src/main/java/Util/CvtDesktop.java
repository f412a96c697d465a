package Util;

import Util.File.TemporaryFileCreator;
import Util.Logging.Loggeur;

import com.formdev.flatlaf.util.UIScale;

import java.awt.Desktop;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Access to the desktop: its browser, mail client and file handlers (java.awt.Desktop where the
 * platform supports the action, else the xdg tools), and facts on the system.
 */
public class CvtDesktop {

    private CvtDesktop() {
    }

    /**
     * @return true when there is no screen (the program runs as a console tool)
     */
    public static boolean isConsoleMode() {
        // True also when the java.awt.headless property is set, even if a screen is attached.
        return java.awt.GraphicsEnvironment.isHeadless();
    }

    /**
     * @return true when the program runs its unit tests (system property "TUMode")
     */
    public static boolean isTUMode() {
        // True only when the system property is the text "true", case ignored; if the property is
        // absent, this gives false.
        return Boolean.getBoolean("TUMode");
    }

    public static boolean isWindows() {
        return System.getProperty("os.name", "").toLowerCase().startsWith("windows");
    }

    /**
     * @return the value scaled to the user's screen scale (FlatLaf's scale factor)
     */
    public static int getDpiScaledValue(int value) {
        return UIScale.scale(value);
    }

    public static String getUserHome() {
        return System.getProperty("user.home");
    }

    /**
     * @param url the address to show, possibly wrapped in double quotes
     * @return false when no browser could be started
     */
    public static boolean browse(String url) {
        // java.net.URI refuses a double quote, so quotes are removed before both the URI and the
        // xdg-open attempts.
        String address = url.replace("\"", "");
        try {
            if (isSupported(Desktop.Action.BROWSE)) {
                Desktop.getDesktop().browse(new URI(address));
                return true;
            }
        } catch (Exception e) {
            Loggeur.log(Loggeur.WARNING, e);
        }
        // Reached when BROWSE is unsupported or failed, including an address URI can't parse; true
        // only means xdg-open started.
        return exec("xdg-open", address);
    }

    /**
     * Opens a file with the program the desktop associates with it.
     *
     * @return false when nothing could be started
     */
    public static boolean open(File file) {
        try {
            if (isSupported(Desktop.Action.OPEN)) {
                Desktop.getDesktop().open(file);
                return true;
            }
        } catch (Exception e) {
            Loggeur.log(Loggeur.WARNING, e);
        }
        // Same fallback as browse: true only says xdg-open started, not that the file opened.
        return exec("xdg-open", file.getAbsolutePath());
    }

    /**
     * Opens a new message in the desktop's mail client.
     *
     * @param attachment the file to join, or null
     * @param zip        true to join the file compressed in a zip archive
     * @param subject    the subject, may be empty
     * @param body       the text, may be empty
     * @param to         the address, may be empty
     */
    public static void sendFileEmail(File attachment, boolean zip, String subject, String body, String to) {
        File file = attachment;
        try {
            // If zipping fails, the catch leaves file as the plain attachment, and xdg-email joins
            // that.
            if (file != null && zip) {
                file = zip(attachment);
            }
            // java.awt.Desktop cannot join a file: it is used for messages without attachment only
            if (file == null && isSupported(Desktop.Action.MAIL)) {
                // The three-argument URI constructor percent-encodes characters a URI forbids,
                // such as spaces in subject or body.
                Desktop.getDesktop().mail(new URI("mailto", to + "?subject=" + subject + "&body=" + body, null));
                return;
            }
        } catch (Exception e) {
            Loggeur.log(Loggeur.WARNING, e);
        }
        // Reached with an attachment, when MAIL is unsupported or after a failure; subject, body
        // and to must not be null.
        List<String> cmd = new ArrayList<>();
        cmd.add("xdg-email");
        if (!subject.isEmpty()) {
            cmd.add("--subject");
            cmd.add(subject);
        }
        if (!body.isEmpty()) {
            cmd.add("--body");
            cmd.add(body);
        }
        if (file != null) {
            cmd.add("--attach");
            cmd.add(file.getAbsolutePath());
        }
        if (!to.isEmpty()) {
            // The address goes last, after xdg-email's options.
            cmd.add(to);
        }
        exec(cmd.toArray(new String[0]));
    }

    private static File zip(File file) throws IOException {
        // Named after the file in the shared temporary folder, so a later call for the same name
        // overwrites the archive.
        File zipFile = new File(TemporaryFileCreator.getTmpDir(), file.getName() + ".zip");
        // Resources close in reverse order: the input first, then the zip stream, which writes the
        // end of the archive.
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipFile));
             InputStream in = new FileInputStream(file)) {
            out.putNextEntry(new ZipEntry(file.getName()));
            in.transferTo(out);
            out.closeEntry();
        }
        return zipFile;
    }

    private static boolean isSupported(Desktop.Action action) {
        // isDesktopSupported is tested first because getDesktop throws on a platform without
        // desktop support.
        return Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(action);
    }

    private static boolean exec(String... cmd) {
        try {
            // The process is not waited for: true means it started, and its output goes to this
            // program's console.
            new ProcessBuilder(cmd).inheritIO().start();
            return true;
        } catch (IOException e) {
            Loggeur.log(Loggeur.SEVERE, e);
            return false;
        }
    }
}
