package Cvt.Util.Compare;

import Cvt.Res.ResCvt;

import java.awt.image.BufferedImage;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * The result of the comparison of an item: the same on both sides, modified, only on the right
 * (added) or only on the left (removed).
 */
public enum CompareStatus {
    EQUAL("DLG_COMPARE_STATUS_EQUAL"),
    MODIFIED("DLG_COMPARE_STATUS_MODIFIED"),
    ADDED("DLG_COMPARE_STATUS_ADDED"),
    REMOVED("DLG_COMPARE_STATUS_REMOVED");

    /** The status icons are blank placeholders. */
    private static final Icon ICON = new ImageIcon(new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB));

    private final String _descKey;

    private CompareStatus(String descKey) {
        _descKey = descKey;
    }

    public String getDesc() {
        // The text is looked up on each call, so it follows the resources loaded at that moment.
        return ResCvt.getString(_descKey);
    }

    public Icon getIcon() {
        // Every status returns the same icon, so the icons don't tell the statuses apart.
        return ICON;
    }
}
