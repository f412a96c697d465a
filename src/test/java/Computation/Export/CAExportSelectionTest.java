/*
 * Tests the choice of results to export from a computed case. Results picked from the case tree
 * into a CAResultTableModel vanish from the filtered tree and can be written to XLSX.
 * CAExportSelectionUtils saves the choice in the case or in an XML file, and reads it back onto
 * another case with the same targets. A case without those targets yields nothing and adds
 * messages. The second test checks that CAExportPanel keeps rows hidden by the table filter in its
 * selection.
 */
package Computation.Export;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import Bool.Computation.BDDCAResult;
import Bool.Computation.BDDComputeTypes;
import Bool.Computation.BDDDefaultCaseAnalysis;

import Computation.Case.CAResultNodeTree;
import Computation.Case.CaseAnalysis;
import Computation.EngineComputeHelper;

import Cvt.Arbo.CvtTreeModel;
import Cvt.Logical.Logical;
import Cvt.TestDocument;

import Util.Logging.GRIFMessages;

import java.io.File;
import java.nio.file.Path;
import java.util.List;

import javax.swing.tree.TreeNode;

import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CAExportSelectionTest {

    /** A computed case: results UFI for the places P1, P2, P3. */
    private static CaseAnalysis computedCase(TestDocument doc) throws Exception {
        // The nanoTime suffix gives each call a distinct case name.
        BDDDefaultCaseAnalysis ca = new BDDDefaultCaseAnalysis("arnica", "c" + System.nanoTime());
        doc.getResultBank().addCase(ca);
        // The case's targets are made through this helper, which finds the logical for an engine
        // id by its name.
        EngineComputeHelper helper = new EngineComputeHelper(doc) {
            @Override
            public Logical findLogical(String engineId) {
                return doc.getLogicalManager().findByName(3, engineId);
            }
        };
        // Adds one UFI result per place, with no points.
        for (String name : new String[] { "P1", "P2", "P3" }) {
            BDDCAResult<Object> r = new BDDCAResult<>();
            r.setComputeType(BDDComputeTypes.UFI);
            r.setTarget(ca.getTarget(helper, name));
            ca.addResult(r);
        }
        return ca;
    }

    /** A document of the places P1, P2 and P3. */
    private static TestDocument threePlaces() {
        TestDocument doc = new TestDocument();
        for (String name : new String[] { "P1", "P2", "P3" }) {
            Logical p = new TestDocument.Place();
            p.setProperty("Name", name);
            doc.getLogicalManager().add(p);
        }
        return doc;
    }

    @Test
    void choiceSavedInTheCaseAndInAFileIsReadBackInAnotherCase(@TempDir Path tmp) throws Exception {
        TestDocument doc = threePlaces();
        CaseAnalysis ca = computedCase(doc);
        CAResultTableModel table = new CAResultTableModel();
        CAResultFilter filter = new CAResultFilter(ca, table);
        CvtTreeModel tree = new CvtTreeModel(ca.createResultProvider().getRoot());
        tree.setFilter(filter);
        // The first child of the root's first child is the UFI node, under which the three places
        // are expected.
        TreeNode ufi = (TreeNode) tree.getChild(tree.getChild(tree.getRoot(), 0), 0);
        assertEquals(3, tree.getChildCount(ufi));

        // two results chosen: hidden from the tree, and the search keeps only what it finds
        table.addCAResults(ca, List.of(CAResultNodeTree.convertPath(CAResultNodeTree.getPath(ufi.getChildAt(0))),
                CAResultNodeTree.convertPath(CAResultNodeTree.getPath(ufi.getChildAt(2)))));
        // The table holds rows for P1 and P3, so the tree filter leaves only P2 under UFI.
        assertEquals(2, table.getRowCount());
        assertEquals(1, tree.getChildCount(ufi));
        // The search matches only what the tree still shows: p1 fails, while P2 matches the
        // remaining child.
        filter.setSearchTxt("p1");
        assertFalse(filter.matchFilter(ufi));
        filter.setSearchTxt("P2");
        assertTrue(filter.matchFilter(ufi));

        List<Object[]> chosen = List.of(table.getResultPath(0), table.getResultPath(1));
        File xlsx = tmp.resolve("choice.xlsx").toFile();
        CAExportXLS.write(ca, List.of(table.getCAResult(0), table.getCAResult(1)), xlsx);
        try (XSSFWorkbook wb = new XSSFWorkbook(xlsx)) {
            // The second sheet must be named 2 P3 UFI, for the second chosen result.
            assertEquals("2 P3 UFI", wb.getSheetName(1));
        }
        CAExportSelectionUtils.saveInCA(doc.getResultBank(), ca, chosen);
        File xml = tmp.resolve("choice.xml").toFile();
        CAExportSelectionUtils.save(doc.getResultBank(), ca, chosen, xml);

        CaseAnalysis other = computedCase(doc);
        GRIFMessages msgs = new GRIFMessages();
        // Maps the paths saved in ca onto other, a case with the same three targets; the second
        // path must point to P3.
        List<Object[]> read = CAExportSelectionUtils.readFromCA(doc, msgs, ca, other);
        assertEquals(2, read.size());
        assertEquals("P3", other.getCAResult(read.get(1)).getTarget().getEngineID());
        // The XML file must give the same first path as the choice saved in the case.
        assertArrayEquals(read.get(0), CAExportSelectionUtils.read(doc, msgs, other, xml).get(0));
        assertTrue(msgs.isEmpty());

        // a case without those targets: told, not read
        CaseAnalysis empty = new BDDDefaultCaseAnalysis("arnica", "empty");
        doc.getResultBank().addCase(empty);
        assertTrue(CAExportSelectionUtils.read(doc, msgs, empty, xml).isEmpty());
        assertFalse(msgs.isEmpty());
    }

    @Test
    void rowsHiddenByTheTableFilterStayInTheSavedChoice() throws Exception {
        TestDocument doc = threePlaces();
        CaseAnalysis ca = computedCase(doc);
        CAExportPanel panel = new CAExportPanel();
        // The case and document are set on the panel's fields before doCreate builds its controls.
        panel._ca = ca;
        panel._doc = doc;
        panel.doCreate();
        panel.copyToCtrl();
        CvtTreeModel tree = (CvtTreeModel) panel._caTree.getModel();
        TreeNode ufi = (TreeNode) tree.getChild(tree.getChild(tree.getRoot(), 0), 0);
        ((CAResultTableModel) panel._selectionTable.getModel()).addCAResults(ca, List.of(CAResultNodeTree.convertPath(CAResultNodeTree.getPath(ufi.getChildAt(0))),
                CAResultNodeTree.convertPath(CAResultNodeTree.getPath(ufi.getChildAt(2)))));

        // the table shows P3 only, then the choice is confirmed
        panel._selectionTable.setUserRowFilter("P3", -1);
        // The row filter leaves only the P3 row visible.
        assertEquals(1, panel._selectionTable.getRowCount());
        panel.copyFromCtrl();
        // copyFromCtrl still takes both chosen results, the hidden one included. Reading ca's
        // saved choice back onto ca must also give both.
        assertEquals(2, panel.selection.size());
        GRIFMessages msgs = new GRIFMessages();
        assertEquals(2, CAExportSelectionUtils.readFromCA(doc, msgs, ca, ca).size());
        assertTrue(msgs.isEmpty());
    }
}
