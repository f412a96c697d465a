package Computation.Case;

import Util.EnumWithDesc;

import java.util.ArrayList;
import java.util.List;

import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * The tree of the results of a case: under the case, a node per data type, then per type of
 * result, then per target (the leaves, one a result).
 */
public class CAResultNodeTree {
    private final CAResultNode _root;

    public CAResultNodeTree(CaseAnalysis ca) {
        // The root stands for the case and is marked to ignore, so its value never enters a
        // converted path.
        _root = new CAResultNode(null, ca, ca.getDisplayedName(), true);
        for (CAResult<?> r : ca.getCAResults()) {
            CAResultNode node = _root;
            Object[] path = r.getPath();
            for (int i = 0; i < path.length; i++) {
                // Existing nodes are reused, so results with the same data type and type of result
                // share branches. A node is made only where the path first differs.
                CAResultNode child = node.findChild(path[i]);
                node = child != null ? child : new CAResultNode(node, path[i], getName(ca, i, path[i]), false);
            }
        }
    }

    private static String getName(CaseAnalysis ca, int level, Object value) {
        if (level == 0) {
            // Level 0 of the path is the data type, which must be an Integer.
            return ca.getTypeShortName((Integer) value);
        }
        return value instanceof EnumWithDesc ? ((EnumWithDesc) value).getDesc() : value.toString();
    }

    public CAResultNode getRoot() {
        return _root;
    }

    /**
     * @return the path from the root of the tree to the node
     */
    public static TreePath getPath(TreeNode node) {
        List<TreeNode> nodes = new ArrayList<>();
        for (TreeNode n = node; n != null; n = n.getParent()) {
            // Inserting at the front puts the root first and the node last.
            nodes.add(0, n);
        }
        return new TreePath(nodes.toArray());
    }

    /**
     * @return the values of the nodes of the path, the root and the nodes to ignore left out: the
     *         path of a result (CAResult.getPath) for a leaf
     */
    public static Object[] convertPath(TreePath path) {
        List<Object> values = new ArrayList<>();
        // The loop starts at 1 to skip the root. Root, type 3, type of result, target gives [3,
        // type of result, target].
        for (int i = 1; i < path.getPathCount(); i++) {
            CAResultNode node = (CAResultNode) path.getPathComponent(i);
            if (!node.isPathToIgnore()) {
                values.add(node.getPathValue());
            }
        }
        return values.toArray();
    }
}
