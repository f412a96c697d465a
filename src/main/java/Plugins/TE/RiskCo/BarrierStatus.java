package Plugins.TE.RiskCo;

import Util.EnumWithDesc;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RoundRectangle2D;

/**
 * Status of a barrier
 */
public enum BarrierStatus implements EnumWithDesc {
    /**
     * The constants are declared in order of worsening status; paintIcon fills a smaller part of
     * the bar as the ordinal grows.
     */
    OK("OK",
        "OK: no delay on inspection, test and preventive maintenance" +
        " program for all SECE of the SECB, no degradation, no bypass",
       "OK",new Color(0,255,0)),
    /**
     * The constant name MPI differs from its code "PMI"; both are kept as they stand.
     */
    MPI("PMI",
        "Test or inspection, preventive maintenance delay on a SECE or SECES that are part of SECB" +
        " with risk analysis and action plan to correct delay",
       "Test or inspection",new Color(255,255,0)),
    CM("CM",
       "Corrective action due to degradation of a SECE that is part of the SECB," +
        " the safety function of the SECB is impaired and compensating measures are in place and effective",
       "Corrective action",new Color(255,200,0)),
    DF("DF",
        "Degraded barrier: Corrective action is required on a SECE or SECEs that is/are part of SECB"+
        ", the safety function is impaired of the SECB, and no compensating measures are installed, or they are not effective" +
        " (SECE has deviations during testing, maintenance or inspection versus the performance standard, SECE is not available due to" +
        " bypass, SECE is defective)",
       "Degraded barrier",new Color(255,0,0));

    /** @label Code */
    private String _code;
    /** @label Description */
    private String _desc;
    /** @label Short description */
    private String _shortDesc;
    /** @label Color */
    private Color _color;
    
    private BarrierStatus(String code,String desc,String shortDesc,Color color) {
        _code=code;
        _desc=desc;
        _shortDesc=shortDesc;
        _color=color;
    }

    public String getCode() {
        return _code;
    }

    @Override
    public String getDesc() {
        return _desc;
    }

    public Color getColor() {
        return _color;
    }

    public String getShortDesc() {
        return _shortDesc;
    }

    @Override
    public EnumWithDesc[] getValues() {
        return values();
    }
    
    /**
     * Draw the barrier
     * @param c the component used for drawing
     * @param g the graphic where to draw
     * @param x the X position of the drawing
     * @param y the Y position of the drawing
     * @param w the width of the component where to draw
     * @param h the height of the component where to draw
     * @param barrierWidth the width of the barrier
     * @param col the color of the barrier
     * @param ordinal the ordinal of the status (to have the good percentage of filling)
     */
    public static void paintIcon(Component c,Graphics g,double x,double y,double w,double h,
                                 int barrierWidth,Color col,int ordinal) {
        // On a plain Graphics context nothing is drawn.
        if (g instanceof Graphics2D) {
            Graphics2D g2d=(Graphics2D) g;

            Rectangle2D rect=new Rectangle2D.Double(x+1,y+1,w-2,h-2);
            int nbLevels=values().length;
            double barrierXStart=x+((w-barrierWidth)/2.0);
            // The empty top part grows with the ordinal, e.g. with 4 levels and a height of 100,
            // ordinal 1 leaves 25 blank and fills 75, and ordinal 0 fills the whole bar.
            double deltaY=
                (1.0*ordinal/nbLevels)*rect.getHeight();
            double arc=5.0;
            RoundRectangle2D shapeBorder=
                new RoundRectangle2D.Double(barrierXStart,rect.getY(),
                    barrierWidth,rect.getHeight(),arc,arc);
            // The full outline is filled white first, so the unfilled top part shows white, not
            // the background.
            g2d.setColor(Color.WHITE);
            g2d.fill(shapeBorder);
            RoundRectangle2D shape=
                new RoundRectangle2D.Double(barrierXStart,rect.getY()+deltaY,
                    barrierWidth,rect.getHeight()-deltaY,arc,arc);

            g2d.setColor(col);

            g2d.fill(shape);
            // The border is drawn last so that the coloured fill does not cover it.
            g2d.setColor(Color.BLACK);
            g2d.draw(shapeBorder);
        }
    }
}
