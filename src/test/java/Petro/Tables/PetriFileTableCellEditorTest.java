/*
 * Checks the path PetriFile editor reports for a model chosen in the generic bloc table. user.home
 * is pointed at a temporary folder for the test and restored in finally, so the user's module
 * home, holding the default model, is taken under that folder.
 */
package Petro.Tables;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import Cvt.Appl;
import Cvt.Util.File.GrifDirectories;

import Petro.OAppl;

import Util.Appl.Application;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PetriFileTableCellEditorTest {
    /**
     * A model chosen is kept absolute while the document has no file, then relative to its folder;
     * the default model is kept as none.
     */
    @Test
    void pathKeptRelativeAndDefaultAsNone(@TempDir Path dir) throws Exception {
        String home = System.getProperty("user.home");
        System.setProperty("user.home", dir.toString());
        try {
            OAppl appl = new OAppl();
            Application.setAppl(appl);
            appl.newDocument();
            OModelTableBlocGeneric model = new OModelTableBlocGeneric(appl);
            model.init();
            PetriFileTableCellEditor editor = new PetriFileTableCellEditor(model);

            File chosen = Files.createFile(dir.resolve("pump.jpp")).toFile();
            // The document has no file yet, so the absolute path is kept as given.
            editor.getTableCellEditorComponent(null, chosen.getAbsolutePath(), true, 0, 0);
            assertEquals(chosen.getAbsolutePath(), editor.getFilePath());
            // Saved in the same folder, dir/pump.jpp is reported as pump.jpp.
            appl.saveDocument(dir.resolve("study.oapply").toFile());
            assertEquals("pump.jpp", editor.getFilePath());

            // Generic.jpp in the user's module home is the default model; choosing it gives a null
            // path, so nothing is stored.
            File def = new File(GrifDirectories.getModuleHomeForUser(Appl.getAppl().getID()), "Generic.jpp");
            Files.createFile(def.toPath());
            editor.getTableCellEditorComponent(null, def.getAbsolutePath(), true, 0, 0);
            assertNull(editor.getFilePath());
        } finally {
            System.setProperty("user.home", home);
        }
    }
}
