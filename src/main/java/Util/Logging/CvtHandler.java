package Util.Logging;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.logging.LogRecord;
import java.util.logging.SimpleFormatter;
import java.util.logging.StreamHandler;

/**
 * Log handler writing to the file grif.log of the log folder under the log root. Named in
 * log.properties; the root is set before the configuration is read.
 */
public class CvtHandler extends StreamHandler {
    public static final String LOG_FILE_NAME = "grif.log";

    /**
     * Defaults to the system temporary folder; the constructor reads it, so setLogRoot must come
     * before the handler is built.
     */
    private static File _logRoot = new File(System.getProperty("java.io.tmpdir"));

    public static void setLogRoot(File root) {
        _logRoot = root;
    }

    public CvtHandler() throws IOException {
        File dir = new File(_logRoot, "log");
        dir.mkdirs();
        // Opened in append mode, so the logs of earlier runs are kept.
        setOutputStream(new FileOutputStream(new File(dir, LOG_FILE_NAME), true));
        setFormatter(new SimpleFormatter());
    }

    @Override
    public synchronized void publish(LogRecord record) {
        super.publish(record);
        // Flushed after every record, so the file is up to date even when the program stops
        // abruptly.
        flush();
    }
}
