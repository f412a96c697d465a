/*
 * Shows each node that is a CvtTreeNode by its displayed name through the default renderer.
 */
package Cvt.Arbo;

import java.awt.Component;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * Shows the nodes of the GRIF trees by their displayed names.
 */
public class CvtTreeCellRenderer extends DefaultTreeCellRenderer {
    @Override
    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded, boolean leaf, int row,
            boolean hasFocus) {
        // Other values go to the default renderer unchanged.
        Object shown = value instanceof CvtTreeNode ? ((CvtTreeNode) value).getDisplayedName() : value;
        return super.getTreeCellRendererComponent(tree, shown, sel, expanded, leaf, row, hasFocus);
    }
}
