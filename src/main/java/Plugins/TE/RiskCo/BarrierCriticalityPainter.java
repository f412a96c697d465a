package Plugins.TE.RiskCo;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;

/**
 * Static helper that paints a yellow barrier with black diagonal stripes; it is not meant to be
 * instantiated.
 */
public class BarrierCriticalityPainter {
    private BarrierCriticalityPainter() {
    }
    /**
     * Draw the barrier.
     *
     * @param c the component used for drawing
     * @param g the graphic where to draw
     * @param x the X position of the drawing
     * @param y the Y position of the drawing
     * @param w the width of the component where to draw
     * @param h the height of the component where to draw
     * @param barrierWidth the width of the barrier
     */
    public static void paintIcon(Component c,Graphics g,double x,double y,double w,double h,
                                 int barrierWidth) {
        // On a plain Graphics context nothing is drawn, because clipping and strokes need
        // Graphics2D.
        if (g instanceof Graphics2D) {
            Graphics2D g2d=(Graphics2D) g;

            Rectangle2D rect=new Rectangle2D.Double(x+1,y+1,w-2,h-2);

            // Centres the barrier horizontally and truncates to int, e.g. x=10, w=40,
            // barrierWidth=11 gives 10+14.5, which becomes 24.
            int barrierXStart=(int) (x+((w-barrierWidth)/2.0));
            Rectangle2D shape=new Rectangle2D.Double(barrierXStart,rect.getY(),
                barrierWidth,rect.getHeight());

            g2d.setColor(Color.YELLOW);
            g2d.fill(shape);

            drawStripes(g2d, shape, 8);
        }
    }

    /**
     * Draw stripes for the barrier
     * @param g2d the graphic to use
     * @param rect the rectangle to fill with stripes
     * @param spacing pixel between stripes
     */
    private static void drawStripes(Graphics2D g2d,Rectangle2D rect,int spacing) {
        // The clip is saved before clip() narrows it to the barrier, and it is restored at the end
        // so that later painting is not cut.
        Shape oldClip=g2d.getClip();
        g2d.setColor(Color.BLACK);
        g2d.clip(rect);
        g2d.setStroke(new BasicStroke(6));
        int i=0;
        double x0=rect.getX();
        double y0=rect.getY();
        // The loop runs past the bottom by half the height, so the diagonals also cover the lower
        // corner of the rectangle.
        double stopY= rect.getY()+rect.getHeight()+(rect.getHeight()/2.0);
        double startY;
        // Each line runs from left of the box, going down, up to above the box; i grows by 2, so
        // lines sit 2*spacing apart, e.g. with spacing 8 they end at x0+8, x0+24, x0+40.
        do {
            double startX=x0-spacing;
            startY= y0+(i+1)*spacing;
            double endX=x0+(i+1)*spacing;
            double endY= y0-spacing;
            g2d.draw(new Line2D.Double(startX,startY,endX,endY));
            i+=2;
        } while (startY<=stopY);
        g2d.setClip(oldClip);
    }
}
