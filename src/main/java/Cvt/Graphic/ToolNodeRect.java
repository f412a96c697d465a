package Cvt.Graphic;

import Util.Graphics.UtilDrawText;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

/**
 * A rectangular node.
 */
public abstract class ToolNodeRect extends ToolNode {
    protected double _rectWidth = 40;
    protected double _rectHeight = 10;
    protected UtilDrawText _drawTxt = new UtilDrawText();

    public double getRectWidth() {
        return _rectWidth;
    }

    public double getRectHeight() {
        return _rectHeight;
    }

    @Override
    public double getHalfWidth() {
        return getRectWidth() / 2;
    }

    @Override
    public double getHalfHeight() {
        return getRectHeight() / 2;
    }

    /**
     * @return the colour the rectangle is filled with
     */
    protected Color getFillColor() {
        return Color.WHITE;
    }

    @Override
    public void draw(Graphics2D g) {
        Rectangle2D r = new Rectangle2D.Double(_x - getHalfWidth(), _y - getHalfHeight(), getRectWidth(), getRectHeight());
        g.setColor(getFillColor());
        g.fill(r);
        g.setColor(_selected ? SELECTION_COLOR : Color.BLACK);
        g.setStroke(new BasicStroke(_selected ? 2f : 1f));
        g.draw(r);
        drawLabel(g);
    }
}
