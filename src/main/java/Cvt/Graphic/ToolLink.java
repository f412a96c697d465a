package Cvt.Graphic;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.Line2D;
import java.awt.geom.Path2D;
import java.awt.geom.Point2D;

/**
 * A link from a node to another, drawn as an arrow between their borders.
 */
public abstract class ToolLink extends ToolGraph {
    protected ToolNode _source;
    protected ToolNode _destination;

    public ToolNode getSource() {
        return _source;
    }

    public ToolNode getDestination() {
        return _destination;
    }

    /** Joins the nodes, which then know the link. */
    public void connect(ToolNode src, ToolNode dst) {
        // Both nodes list the link, so each can reach it.
        _source = src;
        _destination = dst;
        src.getLinks().add(this);
        dst.getLinks().add(this);
    }

    /** Leaves the nodes, which then no more know the link. */
    public void disconnect() {
        // Needs connect first: source and destination must be set.
        _source.getLinks().remove(this);
        _destination.getLinks().remove(this);
    }

    /**
     * @return the point where the line from the centre of the node towards the other point
     *         leaves the node's box
     */
    private static Point2D border(ToolNode n, double tx, double ty) {
        double dx = tx - n.getX(), dy = ty - n.getY();
        // With equal centres there is no direction, so the centre itself is returned.
        if (dx == 0 && dy == 0) {
            return new Point2D.Double(n.getX(), n.getY());
        }
        // Scales the step to the nearer side of the box. From (0,0), with half sizes 20 and 5,
        // towards (40,40): k = min(0.5, 0.125) = 0.125, giving (5,5). MAX_VALUE on a zero axis
        // lets the other axis decide.
        double k = Math.min(dx == 0 ? Double.MAX_VALUE : n.getHalfWidth() / Math.abs(dx), dy == 0 ? Double.MAX_VALUE : n.getHalfHeight() / Math.abs(dy));
        return new Point2D.Double(n.getX() + dx * k, n.getY() + dy * k);
    }

    public Line2D getLine() {
        Point2D a = border(_source, _destination.getX(), _destination.getY());
        Point2D b = border(_destination, _source.getX(), _source.getY());
        return new Line2D.Double(a, b);
    }

    @Override
    public Rectangle getBounds() {
        Rectangle r = getLine().getBounds();
        // 4 units around the line, so the bounds cover the width of the stroke and the head.
        r.grow(4, 4);
        return r;
    }

    @Override
    public boolean contains(Point2D p) {
        // Matches the 4 unit margin of getBounds.
        return getLine().ptSegDist(p) <= 4;
    }

    /**
     * @return the text written at the middle of the link, empty by default
     */
    protected String getLabel() {
        return "";
    }

    @Override
    public void draw(Graphics2D g) {
        Line2D l = getLine();
        g.setColor(_selected ? SELECTION_COLOR : Color.BLACK);
        g.setStroke(new BasicStroke(_selected ? 2f : 1f));
        g.draw(l);
        drawArrowHead(g, l);
        String label = getLabel();
        if (!label.isEmpty()) {
            // The label sits 4 units right of and 4 units above the middle of the line.
            g.drawString(label, (float) ((l.getX1() + l.getX2()) / 2 + 4), (float) ((l.getY1() + l.getY2()) / 2 - 4));
        }
    }

    /** Fills the head of the arrow at the end of the line. */
    static void drawArrowHead(Graphics2D g, Line2D l) {
        // The angle points towards the line's end, where the tip is.
        double a = Math.atan2(l.getY2() - l.getY1(), l.getX2() - l.getX1());
        Path2D head = new Path2D.Double();
        head.moveTo(l.getX2(), l.getY2());
        // Each side of the head is 9 units long, 0.4 radians off the line, so the tip sits on the
        // end point.
        head.lineTo(l.getX2() - 9 * Math.cos(a - 0.4), l.getY2() - 9 * Math.sin(a - 0.4));
        head.lineTo(l.getX2() - 9 * Math.cos(a + 0.4), l.getY2() - 9 * Math.sin(a + 0.4));
        head.closePath();
        g.fill(head);
    }
}
