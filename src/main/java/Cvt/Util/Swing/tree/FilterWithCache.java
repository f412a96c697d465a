package Cvt.Util.Swing.tree;

import Cvt.Arbo.CvtTreeModel;
import Cvt.Arbo.CvtTreeUtil;

import Util.Filter;

import java.util.HashMap;
import java.util.Map;

import javax.swing.JTree;
import javax.swing.tree.TreeNode;

/**
 * Caches one result per object, so each node is checked only once until the cache is cleared.
 */
public abstract class FilterWithCache implements Filter
{
    private final Map<Object, Boolean> _cache = new HashMap<>();

    protected void clearCache() {
        _cache.clear();
    }

    @Override
    public boolean matchFilter(Object obj) {
        Boolean m = _cache.get(obj);
        if (m != null) {
            return m;
        }
        boolean b = performFilter(obj);
        // Children results are cached too, so a parent check fills the cache for its whole
        // subtree.
        _cache.put(obj, b);
        assert _cache.containsKey(obj);
        return b;
    }

    public abstract boolean performFilter(Object obj);

    /**
     * Update den Memory-Filterung
     * 
     * Wird aufgerufen nachdem man den Filtercode festlegt
     * 
     * Es nutzt untergeordnete Filterklass um veraltete CVTTreeNodes augezogen werden
     * 
     * @param tree
     */
    public void reload(JTree tree) {
        // The model reload rebuilds the tree, so the expanded and selected state is saved before
        // and restored after it.
        CvtTreeUtil.TreeState state = CvtTreeUtil.saveState(tree);
        CvtTreeModel model = (CvtTreeModel) tree.getModel();
        model.reload();
        TreeNode root = (TreeNode) tree.getModel().getRoot();
        // Opens the level below the root; restoring the state then reopens the nodes that were open.
        CvtTreeUtil.expandRecursiv(tree, root, 1);

        // Selektierte Node angezogen
        CvtTreeUtil.restoreState(tree, state);
    }
}
