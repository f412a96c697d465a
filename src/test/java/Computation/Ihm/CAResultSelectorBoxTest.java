/*
 * Checks how the case-result selector dialog turns a tree selection into a result path. Both tests
 * build the risk document, compute it and take its default case, then create the box and fill its
 * controls. Each test finds the tree inside the content pane, selects a node and reads the path
 * back through copyFromCtrl. The first test builds the box with true and expects a non-target
 * selection to be refused. The second swaps in a hand-built model to check which node gives the
 * data type of the path.
 */
package Computation.Ihm;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import Bool.Computation.Riskmatrix.AlbiziaEngineManagerRiskMatrixTest;
import Bool.Doc.BDoc;
import Bool.Doc.BDocAction;

import Computation.Case.CAResultNode;
import Computation.Case.CAResultNodeTree;
import Computation.Case.CaseAnalysis;

import Cvt.Arbo.CvtTree;
import Cvt.TestAppl;

import Util.Exception.DialogException;

import java.awt.Component;
import java.awt.Container;

import org.junit.jupiter.api.Test;

class CAResultSelectorBoxTest {

    /**
     * Searches the component hierarchy depth first and returns the first CvtTree, or null if there
     * is none; the tests dereference the result, so they rely on the box holding a tree.
     */
    private static CvtTree findTree(Component c) {
        if (c instanceof CvtTree) {
            return (CvtTree) c;
        }
        if (c instanceof Container) {
            for (Component child : ((Container) c).getComponents()) {
                CvtTree tree = findTree(child);
                if (tree != null) {
                    return tree;
                }
            }
        }
        return null;
    }

    @Test
    void aNonTargetIsRefusedWhenATargetIsRequired() throws Exception {
        BDoc doc = AlbiziaEngineManagerRiskMatrixTest.riskDoc();
        new TestAppl(doc);
        ((BDocAction) doc.getDocAction()).compute();
        CaseAnalysis ca = BDocAction.getDefaultCase(doc);

        CAResultSelectorBox box = new CAResultSelectorBox(null, true);
        box.setCase(ca);
        box.doCreate();
        box.copyToCtrl();
        CvtTree tree = findTree(box.getContentPane());
        // The first child of the model root is taken as the consequences node and its first child
        // as the UFI node; UFI's own first child is the target that should give
        // /consequence/UFI/C1.
        CAResultNode consequences = (CAResultNode) tree.getModel().getChild(tree.getModel().getRoot(), 0);
        CAResultNode ufi = (CAResultNode) consequences.getChildAt(0);
        tree.setSelectionPath(CAResultNodeTree.getPath(ufi));
        // With only the UFI node selected, copyFromCtrl must throw a DialogException carrying
        // exactly the message checked next.
        DialogException e = assertThrows(DialogException.class, box::copyFromCtrl);
        assertEquals("You must select a target.", e.getMessage());

        tree.setSelectionPath(CAResultNodeTree.getPath(ufi.getChildAt(0)));
        box.copyFromCtrl();
        assertEquals("/consequence/UFI/C1", box.getPath());
        // the target chosen before is not kept for a later choice without one
        tree.setSelectionPath(CAResultNodeTree.getPath(ufi));
        // The earlier successful target does not make this non-target selection acceptable.
        assertThrows(DialogException.class, box::copyFromCtrl);
        box.dispose();
    }

    @Test
    void theTypeRightBelowAGroupIsTheDataTypeOfThePath() throws Exception {
        BDoc doc = AlbiziaEngineManagerRiskMatrixTest.riskDoc();
        new TestAppl(doc);
        ((BDocAction) doc.getDocAction()).compute();
        CaseAnalysis ca = BDocAction.getDefaultCase(doc);

        CAResultSelectorBox box = new CAResultSelectorBox(null, false);
        box.setCase(ca);
        box.doCreate();
        box.copyToCtrl();
        CvtTree tree = findTree(box.getContentPane());
        CAResultNode consequences = (CAResultNode) tree.getModel().getChild(tree.getModel().getRoot(), 0);
        // a tree whose types are grouped under a level to ignore
        CAResultNode root = new CAResultNode(null, ca, "root", true);
        CAResultNode group = new CAResultNode(root, "group", "group", true);
        // The type node reuses the path value of the real consequences node but sits below a
        // group; selecting root, group, type must still yield /consequence, so the group adds
        // nothing to the path.
        CAResultNode type = new CAResultNode(group, consequences.getPathValue(), "consequence", false);
        tree.setModel(new Cvt.Arbo.CvtTreeModel(root));
        tree.setSelectionPath(new javax.swing.tree.TreePath(new Object[] { root, group, type }));
        box.copyFromCtrl();
        assertEquals("/consequence", box.getPath());
        box.dispose();
    }
}
