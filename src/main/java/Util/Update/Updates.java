package Util.Update;

import Util.Collection.Comparator.AlphaNumComparator;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The updates listed in the updates XML file.
 */
public class Updates {
    private final List<UpdateFile> _files = new ArrayList<>();

    public void addUpdateFile(UpdateFile file) {
        _files.add(file);
    }

    /**
     * @param from the installed version: its files are not taken
     * @param to   the last version to take, empty for all
     * @return the files to fetch to go from one version to the other; where several updates bring
     *         the same path, the newest one wins
     */
    public Collection<UpdateFile> getUpdatesFilesForVersion(String from, String to) {
        List<UpdateFile> sorted = new ArrayList<>(_files);
        // Oldest first, so a later put of the same path below replaces the older file and the
        // newest update wins.
        sorted.sort((f1, f2) -> compareVersions(f1.getVersion(), f2.getVersion()));
        Map<String, UpdateFile> res = new LinkedHashMap<>();
        for (UpdateFile file : sorted) {
            // The installed version itself is skipped, since equal versions compare as 0. from
            // must not be null, unlike to.
            if (compareVersions(file.getVersion(), from) <= 0) {
                continue;
            }
            if (to != null && !to.isEmpty() && compareVersions(file.getVersion(), to) > 0) {
                continue;
            }
            // The LinkedHashMap keeps a path where it was first put, even when a newer file
            // replaces its value.
            res.put(file.getLocalRelativPath(), file);
        }
        return res.values();
    }

    private static int compareVersions(String v1, String v2) {
        // Both sides get the same replacement: "1.10" and "1.9" are compared as "1_10" and "1_9".
        return AlphaNumComparator.getInstance(true).compare(v1.replace(".", "_"), v2.replace(".", "_"));
    }
}
