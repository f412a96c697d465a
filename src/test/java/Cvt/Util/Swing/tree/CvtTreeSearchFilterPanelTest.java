/*
 * Checks that CvtTreeSearchFilterPanel filters a JTree's CvtTreeModel as text is typed, matching
 * names regardless of case. Only branches leading to a matching name are kept, the selection is
 * kept while it stays visible, and the ancestors of matches are expanded. resetFilter brings back
 * the full tree.
 */
package Cvt.Util.Swing.tree;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import Cvt.Arbo.CvtTreeModel;
import Cvt.Arbo.CvtTreeNode;

import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.jupiter.api.Test;

class CvtTreeSearchFilterPanelTest {

    /**
     * A minimal CvtTreeNode whose displayed name is its user object string. The varargs
     * constructor builds a subtree in one expression.
     */
    static class Node extends DefaultMutableTreeNode implements CvtTreeNode {
        Node(String name, Node... children) {
            super(name);
            for (Node c : children) {
                add(c);
            }
        }

        @Override
        public String getDisplayedName() {
            return (String) getUserObject();
        }
    }

    @Test
    void treeIsFilteredWhileTypingAndKeepsItsState() {
        Node banana = new Node("Banana");
        Node fruits = new Node("Fruits", new Node("Apple"), banana);
        Node vegetables = new Node("Vegetables", new Node("Carrot"), new Node("Bean"));
        Node root = new Node("Root", fruits, vegetables);
        JTree tree = new JTree(new CvtTreeModel(root));
        CvtTreeSearchFilterPanel panel = new CvtTreeSearchFilterPanel(tree);
        panel.doCreate();
        TreePath bananaPath = new TreePath(new Object[] { root, fruits, banana });
        tree.setSelectionPath(bananaPath);
        JTextField search = (JTextField) panel.getComponent(0);

        // BAN matches only Banana, so Root keeps just Fruits and Fruits keeps just Banana. The
        // Banana path stays selected and Fruits is expanded.
        search.setText("BAN");
        CvtTreeModel model = (CvtTreeModel) tree.getModel();
        assertEquals(1, model.getChildCount(root));
        assertEquals(fruits, model.getChild(root, 0));
        assertEquals(1, model.getChildCount(fruits));
        assertEquals(bananaPath, tree.getSelectionPath());
        assertTrue(tree.isExpanded(new TreePath(new Object[] { root, fruits })));

        // each typed character filters again
        search.setText("BEA");
        assertEquals(vegetables, model.getChild(root, 0));
        assertEquals("Bean", ((CvtTreeNode) model.getChild(vegetables, 0)).getDisplayedName());
        // BEA matches only Bean, under Vegetables. Banana is filtered out, so no selection
        // remains.
        assertEquals(0, tree.getSelectionCount());

        panel.resetFilter();
        // After the reset, both branches and both children of Vegetables are back.
        assertEquals(2, model.getChildCount(root));
        assertEquals(2, model.getChildCount(vegetables));
    }
}
