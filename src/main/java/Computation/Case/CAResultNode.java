package Computation.Case;

import Cvt.Arbo.CvtTreeNode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

import javax.swing.tree.TreeNode;

/**
 * A node of the result tree of a case: it stands for a value of the path of a result (a data type,
 * a type of result, a target), or only groups nodes (path to ignore).
 */
public class CAResultNode implements CvtTreeNode {
    private final CAResultNode _parent;
    private final List<CAResultNode> _children = new ArrayList<>();
    private final Object _pathValue;
    private final String _displayedName;
    private final boolean _pathToIgnore;

    public CAResultNode(CAResultNode parent, Object pathValue, String displayedName, boolean pathToIgnore) {
        _parent = parent;
        _pathValue = pathValue;
        _displayedName = displayedName;
        _pathToIgnore = pathToIgnore;
        // A node adds itself to its parent when built, so children keep the order they were
        // created in.
        if (parent != null) {
            parent._children.add(this);
        }
    }

    /** @return the child standing for the value, null when none */
    public CAResultNode findChild(Object pathValue) {
        for (CAResultNode c : _children) {
            // Every child's path value must be non-null, since equals is called on it. The first
            // equal child is returned.
            if (c._pathValue.equals(pathValue)) {
                return c;
            }
        }
        return null;
    }

    public Object getPathValue() {
        return _pathValue;
    }

    public boolean isPathToIgnore() {
        return _pathToIgnore;
    }

    @Override
    public String getDisplayedName() {
        return _displayedName;
    }

    @Override
    public String toString() {
        return _displayedName;
    }

    @Override
    public CAResultNode getParent() {
        return _parent;
    }

    @Override
    public TreeNode getChildAt(int childIndex) {
        return _children.get(childIndex);
    }

    @Override
    public int getChildCount() {
        return _children.size();
    }

    @Override
    public int getIndex(TreeNode node) {
        return _children.indexOf(node);
    }

    @Override
    public boolean getAllowsChildren() {
        // Every node allows children, even a leaf.
        return true;
    }

    @Override
    public boolean isLeaf() {
        // A node is a leaf only while nothing has been built under it.
        return _children.isEmpty();
    }

    @Override
    public Enumeration<? extends TreeNode> children() {
        return Collections.enumeration(_children);
    }
}
