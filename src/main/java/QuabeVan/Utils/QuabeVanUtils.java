package QuabeVan.Utils;

import Cvt.ApplProperties;
import Cvt.Util.File.GrifDirectories;

import QuabeVan.QuabeVanAppl;
import QuabeVan.Res.ResLauncher;

import Util.CvtDesktop;
import Util.Logging.Loggeur;
import Util.Swing.CvtOptionPane;
import Util.Update.UpdateDownloader;

import java.awt.Component;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The module programs the launcher starts, and the launcher's jobs on them.
 */
public class QuabeVanUtils {
    /** The version of this installation. */
    public static final String CURRENT_VERSION = "16.19.0.0";
    /** Key of the launcher's ini file: the address of the folder that holds updates.xml. */
    public static final String UPDATE_SOURCE_KEY = "UpdateSource";
    /** Key of the launcher's ini file: the account (user:password) of the statistics service. */
    public static final String STATS_ACCOUNT_KEY = "StatsAccount";
    /**
     * This is appended to the source after a "/". A source ending in "/" therefore gives a double
     * slash.
     */
    public static final String UPDATES_FILE = "updates.xml";

    /**
     * The module programs: ID (user and installation folder), main class and document extensions.
     */
    public enum GRIFModule {
        /**
         * Declaration order matters. It is the order of the module selection list, PETRI is its
         * default, and the first matching extension wins in getModuleForFile.
         */
        PETRI("Petri", "Petri.PAppl", ".jpn"),
        PETRI12("Petri12", "Petri12.QAppl", ".jpp"),
        PETRO("Petro", "Petro.OAppl", ".oapply"),
        SIL("SIL", "SIL.SAppl", ".sapply"),
        RISK("Risk", "Risk.DAppl", ".dapply"),
        BOOL("Bool", "Bool.BAppl", ".bapply");

        private final String _id;
        private final String _mainClass;
        private final String[] _extensions;

        /**
         * Extensions keep their leading dot and must be lowercase, because only the file name is
         * lowercased before matching.
         */
        GRIFModule(String id, String mainClass, String... extensions) {
            _id = id;
            _mainClass = mainClass;
            _extensions = extensions;
        }

        public String getID() {
            return _id;
        }

        public String getMainClass() {
            return _mainClass;
        }

        public String[] getExtensions() {
            return _extensions;
        }

        public String getDisplayName() {
            // The key is built from the constant name, for example MODULE_RISK.
            return ResLauncher.getString("MODULE_" + name());
        }

        /**
         * @return the installation folder of the module, its modulePath
         */
        public File getModulePath() {
            // The installation folder is the ID under the bin folder, for example <bin>/Risk. The
            // user home is keyed by the same ID.
            return new File(GrifDirectories.getGRIFBinDir(), _id);
        }

        @Override
        public String toString() {
            // JList and dialogs show the localized name, not the constant name.
            return getDisplayName();
        }

        /**
         * @return the module whose documents have the extension of the file, or null
         */
        public static GRIFModule getModuleForFile(File file) {
            // "Plan.DAPPLY" matches RISK because the name is lowercased. Matching uses endsWith
            // with the dot included.
            String name = file.getName().toLowerCase();
            return Arrays.stream(values()).filter(m -> Arrays.stream(m._extensions).anyMatch(name::endsWith)).findFirst().orElse(null);
        }
    }

    private QuabeVanUtils() {
    }

    /**
     * @return the folder of the module's HTML manual in the language of the launcher
     */
    public static File getModuleDocHTMLFolder(QuabeVanAppl appl, GRIFModule module) {
        // Every language other than French gets the English manual.
        String lgg = appl.getLanguage() == QuabeVanAppl.FRENCH_LANGUAGE ? "fr" : "en";
        // The result is, for example, <modulePath>/Help/fr/html.
        return new File(module.getModulePath(), "Help" + File.separator + lgg + File.separator + "html");
    }

    /**
     * Starts the module program in a new JVM on the launcher's class path, with its modulePath.
     *
     * @param file the document to open, or null
     * @return the process, or null when the module's program is not installed
     */
    public static Process startModule(Component parent, GRIFModule module, File file) {
        try {
            // With initialize false, this only checks that the main class is on the launcher's
            // class path, without running its static initializers. The child process gets the same
            // class path below.
            Class.forName(module.getMainClass(), false, QuabeVanUtils.class.getClassLoader());
        } catch (ClassNotFoundException e) {
            CvtOptionPane.showErrorDialog(parent, ResLauncher.msgFormat("MODULE_NOT_AVAILABLE_MF", module.getDisplayName()));
            return null;
        }
        List<String> cmd = new ArrayList<>();
        // The child runs the same Java installation as the launcher.
        cmd.add(new File(System.getProperty("java.home"), "bin" + File.separator + "java").getAbsolutePath());
        cmd.add("-cp");
        cmd.add(System.getProperty("java.class.path"));
        // The module finds its installation folder through this system property.
        cmd.add("-D" + GrifDirectories.MODULE_PATH_SYS_VAR + "=" + module.getModulePath().getAbsolutePath());
        cmd.add(module.getMainClass());
        if (file != null) {
            // The document path is the first program argument, which the module's main passes to
            // start.
            cmd.add(file.getAbsolutePath());
        }
        try {
            // With inheritIO, the child writes to the launcher's console. The process is returned
            // without waiting for it.
            return new ProcessBuilder(cmd).inheritIO().start();
        } catch (IOException e) {
            Loggeur.log(e);
            CvtOptionPane.showErrorDialog(parent, ResLauncher.msgFormat("MODULE_START_ERROR_MF", module.getDisplayName(), e.getMessage()));
            return null;
        }
    }

    /**
     * Starts the module program that owns the file, chosen by its extension.
     */
    public static Process openFile(Component parent, File file) {
        // This is null when no module declares the file's extension.
        GRIFModule module = GRIFModule.getModuleForFile(file);
        if (module == null) {
            CvtOptionPane.showErrorDialog(parent, ResLauncher.msgFormat("UNKNOWN_FILE_TYPE_MF", file.getName()));
            return null;
        }
        return startModule(parent, module, file);
    }

    /**
     * Sends the file by mail with the desktop's mail client.
     */
    public static void shareFile(File file) {
        CvtDesktop.sendFileEmail(file, false, file.getName(), "", "");
    }

    /**
     * @return the update source set in the launcher's installation ini file, or null
     */
    public static String getUpdateSource(QuabeVanAppl appl) {
        return getInstallSetting(appl, UPDATE_SOURCE_KEY);
    }

    /**
     * @return the value of the key in the launcher's installation ini file, or null
     */
    public static String getInstallSetting(QuabeVanAppl appl, String key) {
        // When the ini file cannot be read, the error is only logged and every key then reads as
        // null.
        ApplProperties props = new ApplProperties();
        // The file is read as UTF-8 through a Reader.
        try (Reader in = new InputStreamReader(new FileInputStream(appl.getIniInstallFile()), StandardCharsets.UTF_8)) {
            props.load(in);
        } catch (IOException e) {
            Loggeur.log(e);
        }
        return props.getProperty(key);
    }

    /**
     * Looks for a version newer than this one at the update source and downloads its files into
     * the folder.
     *
     * @return what was found and fetched, to show to the user
     * @throws IOException when the source can't be read
     */
    public static String downloadUpdates(String source, File folder) throws IOException {
        UpdateDownloader downloader = new UpdateDownloader();
        // Source S gives S/updates.xml, and the remote files are looked up under S itself.
        downloader.setUpdateURL(source + "/" + UPDATES_FILE);
        downloader.setRemoteDirURL(source);
        downloader.setVersionFrom(CURRENT_VERSION);
        downloader.setOS(CvtDesktop.isWindows() ? "win" : "linux");
        // An os.arch containing "64", such as amd64 or aarch64, gives "64". Anything else gives
        // "32".
        downloader.setArch(System.getProperty("os.arch").contains("64") ? "64" : "32");
        // False means there is no newer version. The message shows the current and remote
        // versions.
        if (!downloader.checkLastUpdateVersion(false)) {
            return ResLauncher.msgFormat("UPDATE_NONE_MF", CURRENT_VERSION, downloader.getRemoteVersion(false));
        }
        String version = downloader.getRemoteVersion(false);
        // Each version gets its own folder, for example Updates/16.20.0.0. mkdirs leaves an
        // existing folder as it is.
        File root = new File(folder, version);
        root.mkdirs();
        downloader.setVersionTo(version);
        downloader.setFakeRoot(root);
        downloader.download();
        return ResLauncher.msgFormat("UPDATE_DOWNLOADED_MF", version, root.getAbsolutePath());
    }
}
