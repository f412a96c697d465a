/*
 * Keeps a tree node when its lowercased displayed name, or its toString for other objects,
 * contains the lowercased search text, or when any descendant matches. Parents of hits therefore
 * stay visible. Each result is cached per object through matchFilter, and setting a new text
 * clears that cache. A blank text matches everything.
 */
package Cvt.Util.Swing.tree;

import Cvt.Arbo.CvtTreeNode;

import java.util.Enumeration;

import javax.swing.tree.TreeNode;

public class SearchTxtFilter extends FilterWithCache {
    private String _searchTxt = "";
    /**
     * This lowercased copy is computed once per setSearchTxt. It is used only after the blank-text
     * check, so it is never read before it is set.
     */
    private String _pattern;

    public void setSearchTxt(String searchTxt) {
        _searchTxt = searchTxt;
        _pattern = searchTxt.toLowerCase();
        clearCache();
    }

    @Override
    public Object getMatchingValue() {
        return _searchTxt;
    }

    @Override
    public boolean isUseFull() {
        return  _searchTxt != null && !_searchTxt.isBlank();
    }

    @Override
    public boolean performFilter(Object obj) {
        if (_searchTxt == null || _searchTxt.isBlank()) {
            return true;
        }
        if (obj == null) {
            return true;
        }
        if (obj instanceof CvtTreeNode) {
            String s = ((CvtTreeNode) obj).getDisplayedName();
            // A node without a displayed name is always kept.
            if (s == null) {
                return true;
            }
            if (s.toLowerCase().contains(_pattern)) {
                return true;
            }
        } else if (obj.toString().toLowerCase().contains(_pattern)) {
            return true;
        }

        // bei Container-Node Children wieder in Filter.match gesendet
        if (obj instanceof TreeNode) {
            Enumeration<? extends TreeNode> childrens = ((TreeNode) obj).children();
            if (childrens == null) {
                return false;
            }
            while (childrens.hasMoreElements()) {
                TreeNode c = childrens.nextElement();
                // Children go through matchFilter, so their results are cached too. Searching "ab"
                // keeps a folder "Docs" because its child "Tab1" contains "ab".
                if (matchFilter(c)) {
                    return true;
                }
            }
        }
        return false;
    }
}
