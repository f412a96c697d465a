package Risk.Res;

import ETree.Doc.BarrierMode;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Rectangle2D;

import javax.swing.Icon;

/**
 * The icon of a barrier: an upright bar for a barrier (white when it is still to study), a
 * diamond for a conditional modifier, a circle for an enabling event.
 */
public class DToolBarrierIcon implements Icon {
    private final int _width;
    private final int _height;
    private final boolean _toStudy;
    private final BarrierMode _mode;

    public DToolBarrierIcon(int width, int height, boolean toStudy, BarrierMode mode) {
        _width = width;
        _height = height;
        _toStudy = toStudy;
        _mode = mode;
    }

    @Override
    public void paintIcon(Component c, Graphics g, int x, int y) {
        // To study wins over the mode: white for any mode. Otherwise enabling events are yellow
        // and the rest light gray.
        Color fill = _toStudy ? Color.WHITE : _mode == BarrierMode.ENABLING_EVENT ? Color.YELLOW : Color.LIGHT_GRAY;
        // The bar is a third of the icon width, by integer division: 16 wide gives 5.
        paintIcon(c, g, x, y, _width, _height, fill, Color.BLACK, _width / 3, _mode);
    }

    @Override
    public int getIconWidth() {
        return _width;
    }

    @Override
    public int getIconHeight() {
        return _height;
    }

    /**
     * Draws a barrier of the mode in the box (x, y, w, h): a bar barrierWidth wide for a barrier,
     * a diamond or a circle filling the box for the other modes.
     */
    public static void paintIcon(Component c, Graphics g, double x, double y, double w, double h, Color fill, Color border, int barrierWidth, BarrierMode mode) {
        Graphics2D g2d = (Graphics2D) g;
        java.awt.Shape shape;
        if (mode == BarrierMode.BARRIER) {
            // The bar is centered: with w = 16 and a width of 5 it starts at x + 5.5. It is inset
            // 1 px top and bottom so the border stays inside the box.
            shape = new Rectangle2D.Double(x + (w - barrierWidth) / 2.0, y + 1, barrierWidth, h - 2);
        } else if (mode == BarrierMode.CONDITIONAL_MODIFIER) {
            java.awt.geom.Path2D.Double p = new java.awt.geom.Path2D.Double();
            // The diamond's corners are the midpoints of the box's sides, 1 px inside.
            p.moveTo(x + w / 2, y + 1);
            p.lineTo(x + w - 1, y + h / 2);
            p.lineTo(x + w / 2, y + h - 1);
            p.lineTo(x + 1, y + h / 2);
            p.closePath();
            shape = p;
        } else {
            // Any other mode, null included, is drawn as a circle.
            shape = new Ellipse2D.Double(x + 1, y + 1, w - 2, h - 2);
        }
        g2d.setColor(fill);
        g2d.fill(shape);
        g2d.setColor(border);
        g2d.setStroke(new BasicStroke(1));
        g2d.draw(shape);
    }
}
