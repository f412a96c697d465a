/*
 * Runs the template commands straight on a fresh bow-tie document, with no plugin loading. The
 * commands fill type codes 57, 58 and 108, put a title block with its logo and the prototype
 * images on the page, and save .dapply files into the destination folder. The tests cover the
 * counts, a one-step undo and equality after reopening. They also cover the four-matrix variant
 * and the update command, whose saved example must reopen and accept the update again. Each test
 * builds its own DAppl through newDoc, because Application.setAppl is global.
 */
package Plugins.TE.Templates;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import Cvt.Appl;
import Cvt.Images.DocImage;
import Cvt.Logical.DataManager;
import Cvt.Logical.LogPage;
import Cvt.Logical.Logical;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Res.ResIcon;

import Risk.DAppl;
import Risk.Doc.DDoc;

import Util.Appl.Application;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The commands of the TE plugin, run directly on a bow-tie: the licence stand-in refuses the plugin itself. */
class CmdGenTemplateTest {

    /**
     * Registers a new DAppl as the application and returns its fresh document, so no test sees
     * another's logicals.
     */
    private static DDoc newDoc() {
        DAppl appl = new DAppl();
        Application.setAppl(appl);
        appl.newDocument();
        return (DDoc) appl.getDocument();
    }

    /**
     * True when the document's general info holds an image with that ID.
     */
    private static boolean hasImage(DDoc doc, long id) {
        return doc.getGenInfo().getImages().stream().anyMatch(i -> i.getId() == id);
    }

    /**
     * The destination is set before firstdo because the commands write their files there.
     */
    private static void run(CmdGenTemplate cmd, File dir) {
        cmd.setDstDirectory(dir);
        cmd.firstdo();
    }

    @Test
    void threeMatrixTemplateBuiltIntoAFolderThenUndoneInOneStep(@TempDir File dir) throws Exception {
        DDoc doc = newDoc();
        DataManager mng = doc.getLogicalManager();
        CmdGenTemplate cmd = new CmdCreateTemplate3M(doc);
        run(cmd, dir);

        // The three-matrix template gives 3, 3 and 1 logicals of type codes 57, 58 and 108.
        assertEquals(3, mng.collect(57).size());
        assertEquals(3, mng.collect(58).size());
        assertEquals(1, mng.collect(108).size());
        LogPage page = (LogPage) doc.getCurrentPage().getToolPage().getLogical();
        assertEquals("CompanyLogo.svg", page.getCachedData().getLogo().getProperty("SrcPath"));
        assertTrue(hasImage(doc, DocImage.PROTOTYPE_IMAGE_ID) && hasImage(doc, DocImage.PROTOTYPE_PREVIEW_ID));
        // The saved file is read as text; it must name "Environment".
        String saved = Files.readString(new File(dir, "TotalEnergies_risk_matrix.dapply").toPath());
        assertTrue(saved.contains("Name=\"Environment\""), saved);

        // A single undo removes all three kinds and the title block.
        cmd.undo();
        assertTrue(mng.collect(57).isEmpty());
        assertTrue(mng.collect(58).isEmpty());
        assertTrue(mng.collect(108).isEmpty());
        assertNull(doc.getCurrentPage().getToolPage().getLogical());
    }

    /** Each property of the matrices and levels, a grid as the names of its levels. */
    private static List<Object> matricesAndLevels(DDoc doc) {
        // Key and value are appended in turn, in collect order; FormatLogicals values are compared
        // by their text, others by equals.
        List<Object> props = new ArrayList<>();
        for (int type : new int[] { 57, 58 })
            for (Logical log : doc.getLogicalManager().collect(type))
                for (String key : log.getPropertiesKeys()) {
                    Object value = log.getProperty(key);
                    props.add(key);
                    props.add(value instanceof FormatLogicals ? value.toString() : value);
                }
        return props;
    }

    @Test
    void templateMatricesAndLevelsReopenedEqual(@TempDir File dir) {
        DDoc doc = newDoc();
        run(new CmdCreateTemplate3M(doc), dir);
        List<Object> before = matricesAndLevels(doc);

        // openDocument makes the reopened file the application's document; the comparison also
        // needs collect to keep the same order after reading.
        assertTrue(Appl.getAppl().openDocument(new File(dir, "TotalEnergies_risk_matrix.dapply")));
        assertEquals(before, matricesAndLevels((DDoc) Appl.getAppl().getDocument()));
    }

    @Test
    void fourMatrixTemplateAddsTheFrenchMatrixAndItsLevels(@TempDir File dir) {
        DDoc doc = newDoc();
        run(new CmdCreateTemplate4M(doc), dir);

        DataManager mng = doc.getLogicalManager();
        // The four-matrix template gives 4 and 6 logicals of those types, has "MMR2" but no
        // "Tolerable", and writes its own file name.
        assertEquals(4, mng.collect(57).size());
        assertEquals(6, mng.collect(58).size());
        assertNotNull(mng.findByName(58, "MMR2"));
        assertNull(mng.findByName(58, "Tolerable"));
        assertTrue(new File(dir, "TotalEnergies_France_MMR_Risk_Matrix.dapply").isFile());
    }

    @Test
    void updateRebuildsTheMatricesLevelsAndTitleBlockAndSaves(@TempDir File dir) throws Exception {
        DDoc doc = newDoc();
        run(new CmdCreateTemplate4M(doc), dir);
        // The update runs after the four-matrix template, and the counts drop back to 3 and 3, so
        // it replaces rather than adds.
        run(new CmdUpdateDebutaniser(doc), dir);

        DataManager mng = doc.getLogicalManager();
        assertEquals(3, mng.collect(57).size());
        assertEquals(3, mng.collect(58).size());
        LogPage page = (LogPage) doc.getCurrentPage().getToolPage().getLogical();
        assertEquals("65 mm leak on Debutaniser", page.getProperty("Desc"));
        // the icon is the whole logo
        DocImage icon = doc.getGenInfo().getImages().stream().filter(i -> i.getId() == DocImage.PROTOTYPE_IMAGE_ID).findFirst().get();
        try (InputStream logo = ResIcon.getURLIcon("logo-total.gif").openStream()) {
            assertArrayEquals(logo.readAllBytes(), icon.getImageData());
        }
        assertTrue(hasImage(doc, DocImage.PROTOTYPE_PREVIEW_ID));
        // Reading the saved example into a fresh initialised DDoc must not throw; no further check
        // is made.
        DDoc read = new DDoc();
        read.initDoc();
        read.doOpen(new File(dir, "FCC_Bowtie_Debutaniser.dapply"));
    }

    /** Opens the example bow-tie written by the update: its one title block, on its page, as saved. */
    private static DDoc openExample(File dir) {
        assertTrue(Appl.getAppl().openDocument(new File(dir, "FCC_Bowtie_Debutaniser.dapply")));
        DDoc doc = (DDoc) Appl.getAppl().getDocument();
        LogPage page = (LogPage) doc.getCurrentPage().getToolPage().getLogical();
        assertNotNull(page, "no title block on the page");
        // Exactly one LogPage is in the manager, and it is the one on the tool page, so saving did
        // not duplicate the block.
        assertEquals(List.of(page), new ArrayList<>(doc.getLogicalManager().collect(LogPage.DATA_TYPE)));
        assertEquals("65 mm leak on Debutaniser", page.getProperty("Desc"));
        // The block is saved with DisplayBox false, Proportional true and cached data present.
        assertEquals(List.of(false, true, true), List.of(page.getBoolProperty("DisplayBox"), page.getBoolProperty("Proportional"), page.isWithCachedData()));
        assertEquals("CompanyLogo.svg", page.getCachedData().getLogo().getProperty("SrcPath"));
        return doc;
    }

    @Test
    void updateOfABowTieWithoutTitleBlockReopensWithItsTitleBlockAndUpdatesAgain(@TempDir File dir) {
        // The first update starts from an empty document; the second starts from the reopened
        // example, which already has a title block, and the final reopen checks that one block
        // remains.
        run(new CmdUpdateDebutaniser(newDoc()), dir);
        run(new CmdUpdateDebutaniser(openExample(dir)), dir);
        openExample(dir);
    }
}
