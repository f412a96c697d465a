package Cvt.Arbo;

import javax.swing.tree.TreeNode;

/**
 * A node of the GRIF trees.
 */
public interface CvtTreeNode extends TreeNode {
    /**
     * @return the name shown for the node
     */
    String getDisplayedName();
}
