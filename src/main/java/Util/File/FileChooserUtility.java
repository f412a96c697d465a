package Util.File;

import java.awt.Component;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * The file choosers of GRIF, for the files of one extension.
 */
public class FileChooserUtility {
    private FileChooserUtility() {
    }

    private static JFileChooser create(String ext, File dir) {
        // A null dir opens the chooser in the user's default folder.
        JFileChooser chooser = new JFileChooser(dir);
        // FileNameExtensionFilter matches the extension ignoring case.
        chooser.setFileFilter(new FileNameExtensionFilter("*." + ext, ext));
        return chooser;
    }

    /**
     * @return the file chosen, null when cancelled
     */
    public static File chooserOpenFile(Component parent, String ext, File dir) {
        JFileChooser chooser = create(ext, dir);
        return chooser.showOpenDialog(parent) == JFileChooser.APPROVE_OPTION ? chooser.getSelectedFile() : null;
    }

    /**
     * @return the file chosen, with the extension added when it had none; null when cancelled
     */
    public static File chooserSaveAsFile(Component parent, String ext, File dir) {
        JFileChooser chooser = create(ext, dir);
        if (chooser.showSaveDialog(parent) != JFileChooser.APPROVE_OPTION) {
            return null;
        }
        File f = chooser.getSelectedFile();
        // The test ignores case, so ext must be lower case or the extension gets doubled; "model"
        // becomes "model.xml".
        return f.getName().toLowerCase().endsWith("." + ext) ? f : new File(f.getParentFile(), f.getName() + "." + ext);
    }
}
