/*
 * Sends GRIF's log messages through one java.util.logging logger named GRIF, using static methods.
 * loadConfig replaces the global LogManager configuration with the application's properties file,
 * so it should run before logging that depends on those handlers. If the file cannot be read, that
 * failure is itself logged at SEVERE through the same logger.
 */
package Util.Logging;

import Util.Appl.Application;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.logging.Level;
import java.util.logging.LogManager;
import java.util.logging.Logger;

/**
 * The log of GRIF, over java.util.logging; its handlers and levels come from the application's
 * log.properties.
 */
public class Loggeur {
    public static final Level INFO = Level.INFO;
    public static final Level WARNING = Level.WARNING;
    public static final Level SEVERE = Level.SEVERE;
    public static final Level FINEST = Level.FINEST;

    private static final Logger LOGGER = Logger.getLogger("GRIF");

    private Loggeur() {
    }

    /**
     * Reads the logging configuration of the application (Application.getLogPropertiesPath).
     */
    public static void loadConfig(Application appl) {
        try (InputStream in = new FileInputStream(appl.getLogPropertiesPath())) {
            // readConfiguration resets the LogManager, so handlers and levels set earlier are
            // replaced by those of the file.
            LogManager.getLogManager().readConfiguration(in);
        } catch (IOException e) {
            log(SEVERE, "log configuration not read: " + e.getMessage());
        }
    }

    public static void log(Level level, Object message) {
        // String.valueOf turns a null message into the text "null" instead of failing.
        LOGGER.log(level, String.valueOf(message));
    }

    public static void log(Level level, Throwable error) {
        // The throwable's message may be null; the throwable itself is attached so that handlers
        // can print its stack trace.
        LOGGER.log(level, error.getMessage(), error);
    }

    public static void log(Throwable error) {
        log(SEVERE, error);
    }

    /**
     * Logs the operating system and the Java runtime.
     */
    public static void logSystemConfig() {
        log(INFO, "OS : " + System.getProperty("os.name") + " " + System.getProperty("os.version") + " " + System.getProperty("os.arch"));
        log(INFO, "Java : " + System.getProperty("java.version") + " " + System.getProperty("java.vendor") + " (" + System.getProperty("java.home") + ")");
    }
}
