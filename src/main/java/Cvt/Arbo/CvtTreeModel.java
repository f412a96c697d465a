/*
 * Wraps the default tree model so that a filter hides children. Each child query counts only the
 * children that match, so every index the tree sees is a position among the shown children, not
 * among all the node's children. When there is no filter, or the filter reports it is not useful,
 * every call goes straight to the default model.
 */
package Cvt.Arbo;

import Util.Filter;

import javax.swing.tree.DefaultTreeModel;

/**
 * Tree model whose children are those passing its filter (all of them when there is no filter or
 * it is not useful).
 */
public class CvtTreeModel extends DefaultTreeModel {
    private Filter _filter = null;

    public CvtTreeModel(CvtTreeNode root) {
        super(root);
    }

    public Filter getFilter() {
        return _filter;
    }

    /**
     * Sets the filter; the tree shows it after a reload.
     */
    public void setFilter(Filter filter) {
        _filter = filter;
    }

    private boolean isFiltered() {
        return _filter != null && _filter.isUseFull();
    }

    @Override
    public Object getChild(Object parent, int index) {
        if (!isFiltered()) {
            return super.getChild(parent, index);
        }
        // Starts at -1 so that the first matching child gets index 0: with children A (no match),
        // B and C, index 1 skips A, counts B as 0 and returns C.
        int shown = -1;
        for (int i = 0; i < super.getChildCount(parent); i++) {
            Object child = super.getChild(parent, i);
            if (_filter.matchFilter(child) && ++shown == index) {
                return child;
            }
        }
        // The index is past the last shown child.
        return null;
    }

    @Override
    public int getChildCount(Object parent) {
        if (!isFiltered()) {
            return super.getChildCount(parent);
        }
        int count = 0;
        for (int i = 0; i < super.getChildCount(parent); i++) {
            if (_filter.matchFilter(super.getChild(parent, i))) {
                count++;
            }
        }
        return count;
    }

    @Override
    public int getIndexOfChild(Object parent, Object child) {
        if (!isFiltered()) {
            return super.getIndexOfChild(parent, child);
        }
        // Scans the filtered positions and compares by identity, so a child hidden by the filter
        // gives -1.
        for (int i = 0; i < getChildCount(parent); i++) {
            if (getChild(parent, i) == child) {
                return i;
            }
        }
        return -1;
    }
}
