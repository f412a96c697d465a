package Cvt.Arbo;

import java.awt.event.MouseEvent;
import java.util.Collection;

import javax.swing.Icon;

/**
 * What a node of a tree shows: its name, icon, tooltip and children.
 */
public interface CvtTreeUserObject {
    /**
     * @return the children, null for a leaf
     */
    Collection<CvtTreeUserObject> getChilds();

    String getDisplayedName();

    Icon getDisplayedIcon();

    /**
     * The tooltip may depend on where the mouse is over the node, hence the event.
     */
    String getToolTip(MouseEvent e);

    boolean getAllowsChildren();
}
