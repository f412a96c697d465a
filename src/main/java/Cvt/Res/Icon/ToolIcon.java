package Cvt.Res.Icon;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

/**
 * The icon of a tool: a rectangle of the tool's fill colour, at the size of where it is shown.
 */
public class ToolIcon implements ResizableColoredIcon {
    /** Where the icon is shown, and its size there. */
    public enum IconConfiguration {
        /**
         * The only configuration: 16 pixels square.
         */
        TREENODE(16);

        private final int _size;

        IconConfiguration(int size) {
            _size = size;
        }

        public int getSize() {
            return _size;
        }
    }

    private final Color _fill;
    private final IconConfiguration _cfg;

    public ToolIcon(Color fill, IconConfiguration cfg) {
        _fill = fill;
        _cfg = cfg;
    }

    @Override
    public void paintIcon(Component c, Graphics g, int x, int y) {
        g.setColor(_fill);
        // At size 16 the fill is 13 by 9 from (x+1, y+3). The outline, drawn after it, covers 14
        // by 10 and lies on top.
        g.fillRect(x + 1, y + 3, getIconWidth() - 3, getIconHeight() - 7);
        g.setColor(Color.GRAY);
        g.drawRect(x + 1, y + 3, getIconWidth() - 3, getIconHeight() - 7);
    }

    @Override
    public int getIconWidth() {
        return _cfg.getSize();
    }

    @Override
    public int getIconHeight() {
        return _cfg.getSize();
    }
}
