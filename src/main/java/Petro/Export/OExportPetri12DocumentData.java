package Petro.Export;

import Cvt.Appl;

import Petri12.QDoc;

import Util.Exception.GrifException;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * The model files (.jpp) the components of a Petro document name, each read once as a Petri12
 * document. A relative path is taken from the folder of the Petro document.
 */
public class OExportPetri12DocumentData {
    /**
     * Keyed by the path as given, so two spellings of one file read it twice.
     */
    private final Map<String, QDoc> _models = new HashMap<>();

    /**
     * @return the model of the file, read the first time
     * @throws GrifException when the file can't be read as a Petri12 model
     */
    public QDoc getModel(String path) throws GrifException {
        QDoc model = _models.get(path);
        if (model == null) {
            File file = getFile(path);
            // No path, or one that isn't a plain file, fails before any model is made.
            if (file == null || !file.isFile()) {
                throw new GrifException(Cvt.Res.ResCvt.msgFormat("DLG_ERROR_MODEL_FILE_MF", path));
            }
            model = new QDoc();
            model.initDoc();
            try {
                // Any failure to open is reported with the path and its message. A failed model
                // isn't kept, so the next call tries again.
                model.doOpen(file);
            } catch (Exception e) {
                throw new GrifException(Cvt.Res.ResCvt.msgFormat("DLG_ERROR_MODEL_FILE_MF", path) + " " + e.getMessage());
            }
            _models.put(path, model);
        }
        return model;
    }

    /**
     * @return the folder the relative paths start from: that of the document, null while it has no file
     */
    private static File getBase() {
        Appl appl = Appl.getAppl();
        File doc = appl == null ? null : appl.getFile();
        return doc == null ? null : doc.getAbsoluteFile().getParentFile();
    }

    /**
     * @return the file of the path, null for no path
     */
    public static File getFile(String path) {
        if (path == null || path.isEmpty()) {
            return null;
        }
        File f = new File(path);
        // With no document file, a relative path is resolved from the working directory, since new
        // File(null, path) takes the path alone.
        return f.isAbsolute() ? f : new File(getBase(), path);
    }

    /**
     * @return the path of the file from the folder of the document (absolute on another drive, or
     *         while the document has no file)
     */
    public static String getPathRelative(File file) {
        return getPathRelative(getBase(), file);
    }

    /**
     * @return the path of the file from the folder (absolute on another drive, or for no folder)
     */
    public static String getPathRelative(File base, File file) {
        try {
            // The file is normalized but the base isn't. For example, base /p/y and file
            // /p/x/m.jpp give ../x/m.jpp.
            return base == null ? file.getAbsolutePath() : base.toPath().relativize(file.getAbsoluteFile().toPath().normalize()).toString();
        } catch (IllegalArgumentException e) {
            // relativize throws when the two paths have different roots, such as another drive, so
            // the absolute path is kept.
            return file.getAbsolutePath();
        }
    }
}
