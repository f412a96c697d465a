/*
 * Draws a place as a white circle of radius 18 centred on the tool's coordinates, outlined in the
 * selection colour with a 2-pixel stroke when selected. Its Init value is written in bold at the
 * centre unless it is "0", and the label is drawn last. Half width and half height both equal the
 * radius.
 */
package Petri.Doc;

import Cvt.Graphic.ToolNode;
import Cvt.Logical.Logical;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.geom.Ellipse2D;

/**
 * The tool of a place: a circle with its tokens inside.
 */
public class PToolPlace extends ToolNode {
    public static final double RADIUS = 18;

    public PToolPlace() {
        _desc = new Cvt.Graphic.DescRect(this);
    }

    @Override
    protected int getOwnDataType() {
        return 3;
    }

    @Override
    public double getHalfWidth() {
        return RADIUS;
    }

    @Override
    public double getHalfHeight() {
        return RADIUS;
    }

    @Override
    public void draw(Graphics2D g) {
        // The bounding box starts one radius left of and above the centre: at (100, 50) the circle
        // spans x 82..118 and y 32..68.
        Ellipse2D c = new Ellipse2D.Double(_x - RADIUS, _y - RADIUS, 2 * RADIUS, 2 * RADIUS);
        g.setColor(Color.WHITE);
        g.fill(c);
        g.setColor(_selected ? SELECTION_COLOR : Color.BLACK);
        g.setStroke(new BasicStroke(_selected ? 2f : 1f));
        g.draw(c);
        Logical log = getLogical();
        Object tokens = log == null ? null : log.getProperty("Init");
        if (tokens != null && !"0".equals(tokens.toString())) {
            g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 12));
            String t = tokens.toString();
            // Half the string width is subtracted to centre the text horizontally, and the
            // baseline is moved 5 below the centre.
            g.drawString(t, (float) (_x - g.getFontMetrics().stringWidth(t) / 2.0), (float) (_y + 5));
        }
        drawLabel(g);
    }
}
