package QuabeVan;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import releaseserver.ReleaseServer;

/**
 * What the launcher's tests share: the dialogs answered as a user would, the components found by
 * type, the stand-ins' records.
 */
public final class LauncherTestSupport {
    /** Written by the desktop stand-ins of stubs/bin (set in pom.xml). */
    public static final File DESKTOP_RECORD = new File(System.getenv("DESKTOP_RECORD"));

    static {
        // records of earlier builds
        DESKTOP_RECORD.delete();
    }

    private LauncherTestSupport() {
    }

    /**
     * Runs the action on the event thread; every dialog it opens is answered: a message box is
     * read and closed, another dialog is validated with its default button (OK).
     *
     * @return the messages of the message boxes
     */
    public static List<String> answerDialogs(Runnable action) throws Exception {
        List<String> messages = new ArrayList<>();
        // Polls every 200 ms on the event thread. A modal dialog runs its own event loop, so the
        // timer keeps firing while the action waits on it.
        Timer timer = new Timer(200, e -> {
            for (Window w : Window.getWindows()) {
                // Disposed and hidden windows remain in getWindows, so only showing dialogs are
                // handled.
                if (!(w instanceof JDialog) || !w.isShowing()) {
                    continue;
                }
                JOptionPane pane = find((JDialog) w, JOptionPane.class, p -> true);
                // A message box is read, then disposed. Any other dialog must have a default
                // button, or the doClick call throws.
                if (pane != null) {
                    messages.add(String.valueOf(pane.getMessage()));
                    w.dispose();
                } else {
                    ((JDialog) w).getRootPane().getDefaultButton().doClick();
                }
            }
        });
        timer.start();
        try {
            // Blocks until the action returns, which is after every modal dialog it opened has
            // been closed.
            SwingUtilities.invokeAndWait(action);
        } finally {
            // Stopped even when the action fails, so no timer is left answering dialogs of later
            // tests.
            timer.stop();
        }
        return messages;
    }

    /**
     * Depth-first in component order, and returns the first match or null. The root itself is
     * never tested.
     */
    public static <T extends Component> T find(Container root, Class<T> type, Predicate<T> test) {
        for (Component c : root.getComponents()) {
            if (type.isInstance(c) && test.test(type.cast(c))) {
                return type.cast(c);
            }
            if (c instanceof Container) {
                T found = find((Container) c, type, test);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * @return the first line of the desktop stand-ins' record that holds the text, waiting for the
     *         stand-in process to write it
     */
    public static String waitForDesktopRecord(String text) throws Exception {
        // Up to 50 tries, 100 ms apart, about 5 seconds. The whole file is reread each time
        // because another process writes it.
        for (int i = 0; i < 50; i++) {
            if (DESKTOP_RECORD.exists()) {
                for (String line : Files.readAllLines(DESKTOP_RECORD.toPath(), StandardCharsets.UTF_8)) {
                    if (line.contains(text)) {
                        return line;
                    }
                }
            }
            Thread.sleep(100);
        }
        // null once the wait is over, which callers catch with assertNotNull.
        return null;
    }

    /**
     * Starts the release server stand-in on free ports, with the data of stubs/ or of the folder.
     */
    public static ReleaseServer startReleaseServer(File dataDir) throws Exception {
        // Both ports are 0 and the second directory is a fresh temporary one, so no state is
        // shared with earlier runs.
        return new ReleaseServer(dataDir, Files.createTempDirectory("release-server").toFile(), 0, 0);
    }

    public static final File RELEASE_DATA = new File("stubs/releaseserver/data");
}
