/*
 * Gathers recent files across every GRIF module. For each module it loads that module's ini from
 * the user's GRIF home. It keeps RecentFile0 to RecentFile9 when they name existing files, then
 * sorts them all by modification time. initialize rebuilds the list in place, and getRecentFiles
 * returns that same list.
 */
package QuabeVan.Data;

import Cvt.ApplProperties;
import Cvt.Util.File.GrifDirectories;

import QuabeVan.Utils.QuabeVanUtils.GRIFModule;

import Util.Logging.Loggeur;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * The files the module programs opened or saved last, read from their user ini files
 * (RecentFile0, RecentFile1... in GRIF/year/ModuleID/ModuleID.ini), newest first.
 */
public class LauncherRecentFiles {
    public static final String RECENT_FILE_KEY = "RecentFile";
    public static final int MAX_RECENT_FILES = 10;

    private final List<File> _files = new ArrayList<>();

    /**
     * Reads the recent files again; files that no longer exist are left out.
     */
    public void initialize() {
        // Clearing first keeps repeated calls from adding the same entries again.
        _files.clear();
        for (GRIFModule module : GRIFModule.values()) {
            File ini = new File(new File(GrifDirectories.getGrifHomeForUser(), module.getID()), module.getID() + ".ini");
            // A module without an ini adds nothing; one that fails to load is logged and skipped.
            if (!ini.exists()) {
                continue;
            }
            ApplProperties props = new ApplProperties();
            try (Reader in = new InputStreamReader(new FileInputStream(ini), StandardCharsets.UTF_8)) {
                props.load(in);
            } catch (IOException e) {
                Loggeur.log(e);
                continue;
            }
            for (int i = 0; i < MAX_RECENT_FILES; i++) {
                String path = props.getProperty(RECENT_FILE_KEY + i);
                // Missing keys, folders and paths that no longer exist are skipped; a file listed
                // by two modules is added twice.
                if (path != null && new File(path).isFile()) {
                    _files.add(new File(path));
                }
            }
        }
        // reversed() puts the largest lastModified, the newest file, first.
        _files.sort(Comparator.comparingLong(File::lastModified).reversed());
    }

    public List<File> getRecentFiles() {
        // Returns the list itself, so a later initialize changes what callers hold.
        return _files;
    }
}
