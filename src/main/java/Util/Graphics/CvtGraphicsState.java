/*
 * Copies the eight drawing settings of a Graphics2D into public fields with saveState and writes
 * them back with restoreState, so a drawing can change those settings freely between the two
 * calls.
 */
package Util.Graphics;

import java.awt.Color;
import java.awt.Composite;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.AffineTransform;

/**
 * The drawing settings of a Graphics2D, saved to be put back after a drawing that changes them.
 */
public class CvtGraphicsState {
    public Color color;
    public Color background;
    public Paint paint;
    public Font font;
    public Stroke stroke;
    public Composite composite;
    public AffineTransform transform;
    public Shape clip;

    public static CvtGraphicsState saveState(Graphics2D g) {
        CvtGraphicsState state = new CvtGraphicsState();
        state.color = g.getColor();
        state.background = g.getBackground();
        state.paint = g.getPaint();
        state.font = g.getFont();
        state.stroke = g.getStroke();
        state.composite = g.getComposite();
        state.transform = g.getTransform();
        state.clip = g.getClip();
        return state;
    }

    /**
     * The transform is set before the clip because a clip is read in the user space of the current
     * transform; with the order swapped, the saved clip would land shifted or scaled by whatever
     * transform the drawing left behind.
     */
    public static void restoreState(Graphics2D g, CvtGraphicsState state) {
        g.setPaint(state.paint);
        g.setColor(state.color);
        g.setBackground(state.background);
        g.setFont(state.font);
        g.setStroke(state.stroke);
        g.setComposite(state.composite);
        g.setTransform(state.transform);
        g.setClip(state.clip);
    }
}
