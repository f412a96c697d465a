package Cvt.Arbo;

import javax.swing.JTree;
import javax.swing.ToolTipManager;

/**
 * The trees of GRIF: the root hidden, its children shown with handles, tooltips on.
 */
public class CvtTree extends JTree {

    public CvtTree() {
        // Made with no model. The caller sets one, then calls init.
        super((javax.swing.tree.TreeModel) null);
    }

    /** Sets the look of the tree; to call once made. */
    public void init() {
        setRootVisible(false);
        setShowsRootHandles(true);
        // Without this registration, the tree never shows the tooltips of its nodes.
        ToolTipManager.sharedInstance().registerComponent(this);
    }
}
