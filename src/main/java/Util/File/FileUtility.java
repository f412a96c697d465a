package Util.File;

import Util.CvtDesktop;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Helpers on files and folders.
 */
public class FileUtility {

    private FileUtility() {
    }

    /**
     * Opens the file with the program the desktop associates with it.
     */
    public static void open(File file) {
        // Whether a program could be started is not reported.
        CvtDesktop.open(file);
    }

    /**
     * Creates the folder and its missing parents.
     */
    public static void mkDirs(File dir) {
        if (!dir.exists()) {
            // A failure of mkdirs is not reported; it shows when a file is then written there.
            dir.mkdirs();
        }
    }

    /**
     * @param dir     the folder
     * @param ext     the end of the names to keep
     * @param recurse true to look into the sub-folders too
     * @return the files of the folder whose name ends with ext
     */
    public static List<File> getFiles(File dir, String ext, boolean recurse) {
        List<File> res = new ArrayList<>();
        // listFiles returns null when dir is not a folder or can't be read; an empty list is
        // returned then.
        File[] children = dir.listFiles();
        if (children == null) {
            return res;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                if (recurse) {
                    res.addAll(getFiles(child, ext, true));
                }
            } else if (child.getName().endsWith(ext)) {
                res.add(child);
            }
        }
        return res;
    }

    /**
     * @return the name of the file of the path, without its folders
     */
    public static String getFileName(String path) {
        return new File(path).getName();
    }
}
