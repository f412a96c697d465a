/*
 * Saves the expanded and selected paths of a tree so they can be applied again after its model
 * changes, and expands subtrees down to a given depth. saveState and restoreState work as a pair
 * through TreeState. isShown walks each saved path step by step through the model, so only paths
 * the current model, filter included, still reaches are restored.
 */
package Cvt.Arbo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JTree;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * Helpers of the trees: expanded and selected state kept across a reload, expansion by levels.
 */
public class CvtTreeUtil {
    private CvtTreeUtil() {
    }

    /**
     * The expanded and the selected paths of a tree.
     */
    public static class TreeState {
        private final List<TreePath> _expanded;
        private final TreePath[] _selection;

        private TreeState(List<TreePath> expanded, TreePath[] selection) {
            _expanded = expanded;
            _selection = selection;
        }
    }

    public static TreeState saveState(JTree tree) {
        Object root = tree.getModel().getRoot();
        // getExpandedDescendants returns null when the root is not expanded; an empty list stands
        // in then, and when the model has no root.
        List<TreePath> expanded = root == null || tree.getExpandedDescendants(new TreePath(root)) == null ? new ArrayList<>()
                : Collections.list(tree.getExpandedDescendants(new TreePath(root)));
        return new TreeState(expanded, tree.getSelectionPaths());
    }

    /**
     * Expands and selects again the saved paths that the model still shows.
     */
    public static void restoreState(JTree tree, TreeState state) {
        for (TreePath path : state._expanded) {
            if (isShown(tree.getModel(), path)) {
                tree.expandPath(path);
            }
        }
        List<TreePath> selection = new ArrayList<>();
        if (state._selection != null) {
            for (TreePath path : state._selection) {
                if (isShown(tree.getModel(), path)) {
                    selection.add(path);
                }
            }
        }
        // An empty array clears the selection when no saved path remains.
        tree.setSelectionPaths(selection.toArray(new TreePath[0]));
    }

    private static boolean isShown(TreeModel model, TreePath path) {
        // Compares by identity: after a reload that replaced the root object, every saved path is
        // dropped.
        if (path.getPathComponent(0) != model.getRoot()) {
            return false;
        }
        for (int i = 1; i < path.getPathCount(); i++) {
            // Uses the model's index, so a child hidden by a filtering model makes the whole path
            // unshown.
            if (model.getIndexOfChild(path.getPathComponent(i - 1), path.getPathComponent(i)) < 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * Expands the node and its shown descendants down to depth levels: 1 shows the node's children.
     */
    public static void expandRecursiv(JTree tree, TreeNode node, int depth) {
        if (depth <= 0 || node == null) {
            return;
        }
        List<TreeNode> nodes = new ArrayList<>();
        // Builds the path from the root down by walking up the parents and inserting each one at
        // the front.
        for (TreeNode n = node; n != null; n = n.getParent()) {
            nodes.add(0, n);
        }
        tree.expandPath(new TreePath(nodes.toArray()));
        TreeModel model = tree.getModel();
        // Children come from the tree's model, so only shown children are expanded; with depth 2,
        // the node and each of its shown children are expanded.
        for (int i = 0; i < model.getChildCount(node); i++) {
            expandRecursiv(tree, (TreeNode) model.getChild(node, i), depth - 1);
        }
    }
}
