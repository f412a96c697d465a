/*
 * Tests the bow-tie document of the Risk program through its barrier tools and the laws they
 * carry. Each test starts from a new `DAppl` document and places barriers with the palette tools,
 * as the view does. Law edits go through `CmdEditBarrierLaw`, and the test replaces its dialog
 * with one that fills itself in. Undo and redo then walk back through both creation and edit
 * commands. The remaining tests compare the tool list before and after a save, compare rendered
 * page images, and check shape sizes.
 */
package Risk.Doc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import Bool.Doc.ComputeBehavior;

import Cvt.Box.BoxEditLogNameIDDesc;
import Cvt.Cmd.CmdCreateGraph;
import Cvt.Graphic.ToolGraph;
import Cvt.Graphic.ToolLink;
import Cvt.Logical.Logical;
import Cvt.Logical.FormatLogicals.FormatLogicals;

import ETree.Box.BoxEditBarrierLaw;
import ETree.Cmd.CmdEditBarrierLaw;
import ETree.Doc.BarrierMode;
import ETree.Doc.ELogBarrierLaw;
import ETree.Doc.ELogBarrierLaw.BarrierType;

import QuabeVan.LauncherTestSupport;

import Risk.DAppl;
import Risk.UseModeRiskCo;
import Risk.Tables.DModelTableBarrierLaw;

import Util.Appl.Application;
import Util.Bean.CvtBool;

import java.awt.Window;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DDocTest {
    private DAppl _appl;
    private DDoc _doc;

    @BeforeEach
    void newBowTie() {
        _appl = new DAppl();
        Application.setAppl(_appl);
        _appl.newDocument();
        _doc = (DDoc) _appl.getDocument();
    }

    /** A barrier placed as the view places it: the palette's tool creates it at the point. */
    private DToolBarrier barrier(DToolBarrier palette, int x, int y) {
        // The palette tool keeps the position set here and uses it for the tool it creates next.
        palette.setCoord(x, y);
        return (DToolBarrier) palette.create(_doc);
    }

    private static DLogBarrierNode node(ToolGraph tg) {
        return (DLogBarrierNode) tg.getLogical();
    }

    /** The law edit command, its dialog answering "to study" and number 12 without being shown. */
    private CmdEditBarrierLaw studyCommand(ELogBarrierLaw law) {
        // An anonymous subclass replaces only `getDlg`, so the command runs as usual with a dialog
        // that is never shown.
        return new CmdEditBarrierLaw(_doc, law) {
            @Override
            protected BoxEditLogNameIDDesc getDlg() {
                return new BoxEditBarrierLaw(null) {
                    @Override
                    public boolean DoModal() {
                        // The dialog is built and loaded from the law first; the two controls are
                        // then changed and written back to the law.
                        doCreate();
                        copyToCtrl();
                        _ctrlToStudy.setSelected(true);
                        _ctrlID.setText("12");
                        try {
                            copyFromCtrl();
                        } catch (Exception e) {
                            return false;
                        }
                        return true;
                    }
                };
            }
        };
    }

    @Test
    void barrierCreatedWithItsLawEditedAndUndone() {
        DToolBarrier tg = barrier(new DToolBarrierModes.Barrier(), 100, 80);
        ELogBarrierLaw law = node(tg).getBarrierLaw();
        assertEquals(BarrierMode.BARRIER, node(tg).getBarrierMode());
        assertEquals(100, tg.getX());
        assertSame(CmdEditBarrierLaw.class, _doc.getLogicalManager().getCmdEditLog(ELogBarrierLaw.class));

        CmdEditBarrierLaw cmd = studyCommand(law);
        // A new barrier gets a law named Law1 by default.
        assertEquals("Law1", law.getProperty("Name"));
        _appl.execute(cmd);
        assertEquals(BarrierType.TOSTUDY, node(tg).getBarrierType());
        // its automatic name follows the number
        assertEquals("Law12", law.getProperty("Name"));
        // Undo restores both the type and the automatic name together, and redo brings back Law12.
        _doc.selectedUndo();
        assertEquals(BarrierType.EXISTING, node(tg).getBarrierType());
        assertEquals("Law1", law.getProperty("Name"));
        _doc.selectedRedo();
        assertEquals("Law12", law.getProperty("Name"));
        // The first undo takes back the law edit and the second takes back the barrier's creation,
        // which removes both the law and the tool.
        _doc.selectedUndo();
        _doc.selectedUndo();
        assertTrue(_doc.getLogicalManager().collect(ELogBarrierLaw.TYPE).isEmpty());
        assertTrue(_doc.getCurrentPage().getTools().isEmpty());
    }

    @Test
    void lawBoxCancelledLeavesTheDocumentUnmodified() throws Exception {
        DToolBarrier tg = barrier(new DToolBarrierModes.Barrier(), 100, 80);
        _doc.setModified(false);
        // A Swing Timer runs on the event thread, and a modal dialog keeps dispatching events
        // while it blocks. Disposing any shown law box every 100 ms therefore acts as a user
        // cancelling it.
        Timer cancel = new Timer(100, e -> {
            for (Window w : Window.getWindows())
                if (w instanceof BoxEditBarrierLaw && w.isShowing())
                    w.dispose();
        });
        cancel.start();
        try {
            // `setProperties` opens the modal box, so it has to run on the event thread.
            SwingUtilities.invokeAndWait(tg::setProperties);
        } finally {
            cancel.stop();
        }
        // The creation was marked unmodified just before, so the cancelled box must not set the
        // modified flag.
        assertFalse(_doc.isModified());
        // The only command left to undo is the creation, so the cancel recorded nothing.
        _doc.selectedUndo();
        assertTrue(_doc.getCurrentPage().getTools().isEmpty());
    }

    @Test
    void doubleClickShowsTheNodeOfTheLawReferredTo() {
        DToolBarrier t1 = barrier(new DToolBarrierModes.Barrier(), 50, 50);
        DToolBarrier t2 = barrier(new DToolBarrierModes.EnablingEvent(), 200, 50);
        // The expression "$1$", compiled against a one-item list, refers to t2's law and is stored
        // as t1's Boolref.
        FormatLogicals ref = new FormatLogicals("");
        ref.compile("$1$", List.of(node(t2).getBarrierLaw()));
        node(t1).getBarrierLaw().setProperty("Boolref", ref);
        // Opening t1's properties when its law refers to another law selects that law's tool (t2)
        // instead.
        t1.setProperties();
        assertTrue(t2.isSelected());
    }

    @Test
    void lawNameTakenRefusedInTheLawTable() throws Exception {
        barrier(new DToolBarrierModes.Barrier(), 50, 50);
        barrier(new DToolBarrierModes.EnablingEvent(), 200, 50);
        DModelTableBarrierLaw laws = new DModelTableBarrierLaw(_appl);
        laws.init();
        // Cell (1,1) holds the second law's name, Law2; renaming it to the taken Law1 shows one
        // dialog and leaves the value unchanged.
        assertEquals(1, LauncherTestSupport.answerDialogs(() -> laws.setValueAt("Law1", 1, 1)).size());
        assertEquals("Law2", laws.getValueAt(1, 1));
    }

    private String describe() {
        // Builds one line per tool, in page order, so a whole page compares as a single string.
        // For a link the line is source and destination names joined by ">". For a barrier it is
        // node name, position truncated to int, mode, law name, law type, behavior, and the name
        // of the law referred to, or nothing.
        return _doc.getCurrentPage().getTools().stream().map(tg -> {
            if (tg instanceof ToolLink) {
                return "link " + ((ToolLink) tg).getSource().getLogical().getProperty("Name") + ">" + ((ToolLink) tg).getDestination().getLogical().getProperty("Name");
            }
            DLogBarrierNode n = node(tg);
            ELogBarrierLaw law = n.getBarrierLaw();
            return n.getProperty("Name") + "@" + (int) tg.getX() + "," + (int) tg.getY() + " " + n.getBarrierMode() + " " + law.getProperty("Name") + " "
                    + law.getBarrierType() + " " + law.getProperty("Behavior") + " " + (law.getBooleanReference() == null ? "" : ((Logical) law.getBooleanReference()).getProperty("Name"));
        }).collect(Collectors.joining("\n"));
    }

    @Test
    void bowTieSavedAndReopenedEqual(@TempDir Path dir) {
        DToolBarrier t1 = barrier(new DToolBarrierModes.Barrier(), 50, 50);
        DToolBarrier t2 = barrier(new DToolBarrierModes.ConditionalModifier(), 200, 50);
        barrier(new DToolBarrierModes.EnablingEvent(), 350, 50);
        // The link is connected first and then added to the page through a `CmdCreateGraph`, as
        // the view would do.
        DToolLink link = new DToolLink();
        link.connect(t1, t2);
        _appl.execute(new CmdCreateGraph(_doc, _doc.getCurrentPage(), link));
        ELogBarrierLaw law = node(t1).getBarrierLaw();
        law.setProperty("Behavior", ComputeBehavior.TRUE);
        law.setProperty("BarrierType", BarrierType.TOSTUDY);
        FormatLogicals ref = new FormatLogicals("");
        ref.compile("$1$", List.of(node(t2).getBarrierLaw()));
        law.setProperty("Boolref", ref);
        String before = describe();

        File f = dir.resolve("bowtie." + _doc.getExtNameDoc()).toFile();
        _appl.saveDocument(f);
        assertTrue(_appl.openDocument(f));
        // After opening, the application holds a new document, so the field is read again before
        // describing it.
        _doc = (DDoc) _appl.getDocument();
        assertEquals(before, describe());
    }

    private BufferedImage image() {
        return _doc.getCurrentPage().getImage(true, 1);
    }

    private static boolean same(BufferedImage a, BufferedImage b) {
        // Only the area both images share is compared: a 100x80 and a 100x90 image count as the
        // same when their first 80 rows match.
        for (int x = 0; x < Math.min(a.getWidth(), b.getWidth()); x++)
            for (int y = 0; y < Math.min(a.getHeight(), b.getHeight()); y++)
                if (a.getRGB(x, y) != b.getRGB(x, y))
                    return false;
        return true;
    }

    @Test
    void barrierWithoutLawMarkedInError() {
        DToolBarrier tg = barrier(new DToolBarrierModes.Barrier(), 60, 60);
        BufferedImage withLaw = image();
        // Clearing the delegate property leaves the barrier without a law, and the page then draws
        // differently.
        node(tg).setProperty(ELogBarrierLaw.PROP_DELEGATE, null);
        assertNull(node(tg).getBarrierLaw());
        assertFalse(same(withLaw, image()));
    }

    @Test
    void riskCoLookNarrowsInactiveBarriers() {
        DToolBarrier tg = barrier(new DToolBarrierModes.Barrier(), 60, 60);
        node(tg).setProperty("@desable", new CvtBool(true));
        // An inactive barrier is 24 wide in the default look. With the RiskCo option on in the
        // document options it becomes 30 by 75.
        assertEquals(24, tg.getRectWidth());
        _doc.getDocOptions().setProperty(UseModeRiskCo.OPTION_SECTION, UseModeRiskCo.OPTION_KEY, true);
        assertEquals(30, tg.getRectWidth());
        assertEquals(75, tg.getRectHeight());
        // The page is drawn again in the RiskCo look to check that painting it completes without
        // an exception.
        image();
    }
}
