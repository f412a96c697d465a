package QuabeVan;

import Cvt.ApplProperties;
import Cvt.Help.CvtHelp;
import Cvt.Launcher.LockUtility;
import Cvt.Res.ResCvt;
import Cvt.Util.File.GrifDirectories;

import QuabeVan.Data.LauncherRecentFiles;
import QuabeVan.Ihm.LauncherMainPanel;
import QuabeVan.Ihm.LauncherRightPanel;
import QuabeVan.Res.ResIconLauncher;
import QuabeVan.Res.ResLauncher;
import QuabeVan.Utils.QuabeVanUtils;

import Util.Appl.ApplWithDocHelp;
import Util.Appl.Option.OptionsToolsInterface;
import Util.File.FileCopyUtility;
import Util.File.TemporaryFileCreator;
import Util.Logging.CvtHandler;
import Util.Logging.Loggeur;

import com.formdev.flatlaf.FlatLightLaf;

import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Locale;
import java.util.Objects;
import java.util.logging.Level;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JFrame;
import javax.swing.UIManager;

public class QuabeVanAppl extends ApplWithDocHelp {
    private final Frame _frame = new JFrame();

    private int _lgg;
    //French language constant
    public static final int FRENCH_LANGUAGE = 0;
    //English language constant
    public static final int ENGLISH_LANGUAGE = 1;

    private static LauncherRecentFiles _recentFiles;


    /**
     * @param args String[]
     */
    public static void main(String[] args) {
        // L'application
        QuabeVanAppl appl = new QuabeVanAppl();
        //on définit l'appli courrante
        setAppl(appl);
        // Runs on the calling thread before any window exists, so the look and feel, logs and
        // language are ready when the panel is built on the event thread below.
        appl.initialize();
        //On lance l'interface graphique
        final JFrame frame = (JFrame) appl.getFrame();

        EventQueue.invokeLater(() -> {
            frame.addWindowListener(new WindowAdapter() {
                @Override
                public void windowClosing(WindowEvent e) {
                    // Releases the lock and saves the language before EXIT_ON_CLOSE ends the
                    // process.
                    appl.doClose();
                }
            });
            LauncherMainPanel panel = new LauncherMainPanel(appl);
            frame.getContentPane().add(panel);
            // Size
            frame.setPreferredSize(new Dimension(1100, 700));
            // The minimum equals the preferred size, so the window cannot be shrunk below 1100 by
            // 700.
            frame.setMinimumSize(new Dimension(1100, 700));
            //On définit l'icone de l'application
            frame.setIconImage(ResIconLauncher.getImage("GRIFICON"));
            // Display
            frame.setTitle(ResLauncher.getString("GRIF"));
            //button closing
            frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
            // A null component centres the frame on the screen; it must follow the size settings
            // to centre the final size.
            frame.setLocationRelativeTo(null);
            frame.setVisible(true);
        });
    }

    public void initialize() {
        // Force combobox background
        UIManager.put("ComboBox.buttonBackground", LauncherRightPanel.CENTER_RIGHT_PANEL_BG_COLOR);
        UIManager.put("ComboBox.background", LauncherRightPanel.CENTER_RIGHT_PANEL_BG_COLOR);
        // Use flat look and feel
        FlatLightLaf.setup();
        // Initialise the logs
        initLogs();
        //ajout du nom unique
        LockUtility.createLock("GRIF-Launcher");
        //update des ressources
        updateRessources();
        // Initialisation des fichiers recents
        getRecentFilesManager().initialize();
    }

    public void doClose() {
        // Suppression du lock de l'application
        LockUtility.removeLock("GRIF-Launcher");
        // Save user properties
        saveLgg();
    }

    /**
     * Initialise les logs
     */
    private void initLogs() {
        // Racine de log
        CvtHandler.setLogRoot(GrifDirectories.getModuleHomeForUser("GRIF-Launcher"));
        //Chargement des logs
        Loggeur.loadConfig(getApplication());
        //lancement du logger
        Loggeur.log(Loggeur.INFO, "###############################################################");
        //Indique la version du GRIF
        StringBuilder versionAndCopyright = new StringBuilder();
        versionAndCopyright.append("GRIF version ").append("2024.19");
        versionAndCopyright.append(" (").append(QuabeVanUtils.CURRENT_VERSION).append(") ");
        Loggeur.log(Loggeur.INFO, versionAndCopyright);
        //Indique le Module
        Loggeur.log(Loggeur.INFO, "Module : GRIF-Launcher");
        //informations sur l'OS et JAVA
        Loggeur.logSystemConfig();
        //le répertoire home de l'utilisateur
        Loggeur.log(Loggeur.INFO, "ModuleHomeForUser : " + GrifDirectories.getModuleHomeForUser("GRIF-Launcher").getAbsolutePath());
        //le répertoire d'execution
        Loggeur.log(Loggeur.INFO, "ModuleExecutionPath : " + GrifDirectories.getModuleExecutionPath());
        //le répertoire tmp de l'utilisateur
        Loggeur.log(Loggeur.INFO, "TmpPath : " + TemporaryFileCreator.getTmpDir().getAbsolutePath());
    }

    /**
     * Permet de mettre à jour les ressources selon la langue chargée.
     */
    private final void updateRessources() {

        // Must run before the locale is picked so that _lgg holds the saved or system language.
        loadLgg();
        Locale loc = (_lgg == FRENCH_LANGUAGE) ? Locale.FRENCH : Locale.ENGLISH;


        //mise à jour des ressources globales
        ResCvt.updateLocale(loc);
        //mise à jour des ressources spécifiques
        ResLauncher.getInstance().updateLocale(loc);




    }

    @Override
    public OptionsToolsInterface getApplOptions() {
        return null; // L'application Launcher n'a pas d'options
    }

    @Override
    public OptionsToolsInterface getDocOptions() {
        return null;  // L'application Launcher n'a pas d'options
    }

    @Override
    public OptionsToolsInterface getOptionsTools(int type) {
        return null;  // L'application Launcher n'a pas d'options
    }

    @Override
    public Frame getFrame() {
        return _frame;
    }

    @Override
    public String getUserHomeDir() {
        return "GRIF";
    }

    @Override
    public String getLogPropertiesPath() {
        // Relative to the working directory, so the launcher must be started from the install root
        // for Bin/log.properties to be found.
        File rootFolder = new File(".");
        File binFolder = new File(rootFolder, "Bin");
        File props = new File(binFolder, "log.properties");
        return props.getAbsolutePath();
    }

    public String getLatestVersion() {
        HttpURLConnection conn = null;
        try {
            URL url = new URL("https://stats.example/api/versions/last/2024");
            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("GET");
            conn.setRequestProperty("Accept", "application/json");
            // Ajout de l'authentification: the account ("user:password") is the StatsAccount
            // setting of the installation ini file
            String auth = Objects.requireNonNullElse(QuabeVanUtils.getInstallSetting(this, QuabeVanUtils.STATS_ACCOUNT_KEY), "");
            byte[] encodedAuth = Base64.getEncoder().encode(auth.getBytes(StandardCharsets.UTF_8));
            String authHeaderValue = "Basic " + new String(encodedAuth);
            conn.setRequestProperty("Authorization", authHeaderValue);

            // Only an exact 200 counts as success; other codes, including other 2xx, throw and are
            // logged by the catch below.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new RuntimeException("Failed : HTTP Error code : " + conn.getResponseCode());
            }
            InputStreamReader in = new InputStreamReader(conn.getInputStream());
            BufferedReader br = new BufferedReader(in);
            String output;
            String json = null;

            // Reading stops at a "null" line (no version)
            while ((output = br.readLine()) != null && !"null".equals(output)) {
                Loggeur.log(Level.FINEST, output);
                json = output;
            }

            if (json == null) {
                return null;
            }

            // Search for versionID in the response
            Pattern codePattern = Pattern.compile("\"versionID\"\\s*:\\s*\"([^,]*)\",");
            Matcher codeMatcher = codePattern.matcher(json);

            if (!codeMatcher.find()) {
                return null;
            }
            return codeMatcher.group(1);
        } catch (Exception e) {
            Loggeur.log(e);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }

        return null;
    }

    /**
     * Getter
     * @return LauncherRecentFiles
     */
    final public static LauncherRecentFiles getRecentFilesManager(){
                // Created lazily on first call and then shared; there is no synchronisation, so
                // the first call is expected from a single thread.
                if(_recentFiles==null){
                    _recentFiles=new LauncherRecentFiles();
                }
                return _recentFiles;
        }

    @Override
    public int getLanguage() {
        return _lgg;
    }

    public File getIniInstallFile() {
        // Resolves to <bin dir>/GRIF-Launcher/GRIF-Launcher.ini.
        return new File(GrifDirectories.getGRIFBinDir(), getID()+File.separator+ getID() + ".ini");
    }

    private File getIniUserFile() {
        return new File(GrifDirectories.getModuleHomeForUser(getID()), getID() + ".ini");
    }


    private void loadLgg(){
        //Chargement des properties user
        File userIni = getIniUserFile();
        // Check if user ini folder exists
        if (!userIni.exists()) {
            // Copy from default install ini file
            File iniOfInstall = getIniInstallFile();
            if (iniOfInstall.exists()) {
                try {
                    FileCopyUtility.copyFile(iniOfInstall, userIni);
                } catch (IOException e) {
                    Loggeur.log(e);
                }
            }

        }
        try {
            Loggeur.log(Level.FINEST, "Loading props from " + userIni.getAbsolutePath());
            FileInputStream in = new FileInputStream(userIni);
            ApplProperties props = new ApplProperties();
            try (InputStreamReader reader = new InputStreamReader(in, Charset.forName("UTF-8"))) {
                props.load(reader);
            }
            // A file that lacks the key yields French; any value read is stored as is, and
            // updateRessources maps everything except 0 to English.
            _lgg = (int) props.readLongProperty("Language", FRENCH_LANGUAGE);
        }
            catch (IOException error) {
                Loggeur.log(Level.SEVERE, error.getMessage());
                // La gestion de la langue passe par la locale du système
                _lgg = Locale.FRENCH.getLanguage().equals(Locale.getDefault().getLanguage()) ? FRENCH_LANGUAGE:ENGLISH_LANGUAGE;
            }
    }
    /**
     * Permet de sauvegarder la langue
     */
    private void saveLgg() {
        try {
            File userIni = getIniUserFile();
            Loggeur.log(Level.FINEST, "Saving props from " + userIni.getAbsolutePath());
            ApplProperties props = new ApplProperties();
            //Langue utilisée
            props.writeLongProperty("Language",_lgg);
            try (PrintWriter out = new PrintWriter(new OutputStreamWriter(new FileOutputStream(userIni), Charset.forName("UTF-8")))) {
                props.store(out, "");
            }
        } catch (IOException error) {
            Loggeur.log(Level.SEVERE, error.getMessage());
        }
    }

    /**
     * Update language variable and rebuild the displayed panel
     * @param lgg 0 -> French, 1 -> English
     */
    public final void updateLgg(int lgg) {
        // Mise à jour de la langue
        if(lgg==_lgg){
            return;
        }
        _lgg = lgg;
        // the module programs started from now on read it
        saveLgg();
        Locale newLocale = (lgg == QuabeVanAppl.FRENCH_LANGUAGE) ? Locale.FRENCH : Locale.ENGLISH;

        Container contentPane = ((JFrame) getFrame()).getContentPane();
        contentPane.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        try {
            //mise à jour des ressources globales
            ResCvt.updateLocale(newLocale);
            //mise à jour des ressources spécifiques
            ResLauncher.getInstance().updateLocale(newLocale);
            // update displayed panel
            contentPane.removeAll();
            contentPane.add(new LauncherMainPanel(this));
            //On définit le titre de l'application
            getFrame().setTitle(ResLauncher.getString("GRIF"));
            getFrame().revalidate();
        } finally {
            contentPane.setCursor(Cursor.getDefaultCursor());
        }
    }

    @Override
    public String getID() {
        return "GRIF-Launcher";
    }

    @Override
    public void displayHelp(Component parent, String helpID, ActionEvent e) {
        // Check if dir is document
        File installDocFile = GrifDirectories.getInstallationDocHTMLFile(new File("./Bin/"));
        // Help is silently skipped when no installation documentation is found.
        if (installDocFile == null) {
            return;
        }
        CvtHelp.displayHelp(parent, installDocFile, helpID, e);
    }
}
