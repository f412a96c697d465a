package Cvt.Graphic;

import Cvt.Util.Draw.ShapePaintConfiguration;

import Util.Graphics.IRecupInfo;
import Util.Graphics.RecupInfo;
import Util.Graphics.UtilDrawText;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Dimension2D;
import java.awt.geom.Rectangle2D;
import java.util.List;

/**
 * A rectangular node. It is drawn (doDraw) with its box's top left corner at (getX(), getY()):
 * draw moves the origin so that the box is centred on the node's place.
 */
public abstract class ToolNodeRect extends ToolNode {
    /**
     * The defaults give half sizes of 20 and 5.
     */
    protected double _rectWidth = 40;
    protected double _rectHeight = 10;
    /** the information written under the node (getInfo and getAddInfos) */
    protected UtilDrawText _drawTxt = new UtilDrawText(new IRecupInfo() {
        @Override
        public String getInfo(Graphics2D g) {
            return ToolNodeRect.this.getInfo(g, false);
        }

        @Override
        public List<RecupInfo> getAddInfos(Graphics2D g) {
            return ToolNodeRect.this.getAddInfos(false);
        }
    });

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
        Graphics2D g2 = (Graphics2D) g.create();
        // doDraw puts the corner at (_x,_y). Shifting by minus the half sizes centres the box on
        // the place: 40x10 at (100,50) spans 80 to 120 and 45 to 55.
        g2.translate(-getHalfWidth(), -getHalfHeight());
        // Always for the screen, also when the page is drawn for an SVG export.
        doDraw(g2, new DrawingInfos(true));
        g2.dispose();
        // The selection frame uses the unshifted g, 2 units outside the box.
        if (_selected) {
            g.setColor(SELECTION_COLOR);
            g.setStroke(new BasicStroke(2f));
            g.draw(new Rectangle2D.Double(_x - getHalfWidth() - 2, _y - getHalfHeight() - 2, getRectWidth() + 4, getRectHeight() + 4));
        }
    }

    /**
     * Draws the node, its box's top left corner at (getX(), getY()): a rectangle, its label under
     * it.
     */
    public void doDraw(Graphics2D g, DrawingInfos drawingInfo) {
        Rectangle2D r = new Rectangle2D.Double(_x, _y, getRectWidth(), getRectHeight());
        g.setColor(getFillColor());
        g.fill(r);
        g.setColor(Color.BLACK);
        g.setStroke(new BasicStroke(1f));
        g.draw(r);
        Graphics2D g2 = (Graphics2D) g.create();
        // Cancels the shift of draw, so drawLabel, which centres on (_x,_y), writes under the
        // middle of the box.
        g2.translate(getHalfWidth(), getHalfHeight());
        drawLabel(g2);
        g2.dispose();
    }

    /**
     * Takes the sizes of the node and measures its information, before it is drawn.
     */
    protected void VerifyOptions(Graphics2D g) {
        // getRectWidth and getRectHeight may be overridden; the values are stored for
        // getAlignBounds and drawInfo.
        _rectWidth = getRectWidth();
        _rectHeight = getRectHeight();
        _drawTxt.computeDimension(g);
    }

    /**
     * @return the box of the node as doDraw places it
     */
    public Rectangle2D getAlignBounds() {
        // Uses the stored sizes, so it matches the last VerifyOptions call.
        return new Rectangle2D.Double(_x, _y, _rectWidth, _rectHeight);
    }

    /**
     * @return the style of the box under the information of the node: white, no border
     */
    public ShapePaintConfiguration getShapePaintCfg(int id) {
        return new ShapePaintConfiguration(Color.WHITE, Color.WHITE, 0, 0, false, ShapePaintConfiguration.ShapeEnum.RECTANGLE);
    }

    /**
     * @return the room the icons of the observed properties take under the node, none by default
     */
    protected Dimension2D getObervedIconDimension() {
        return new java.awt.Dimension(0, 0);
    }

    protected void drawInfo(Graphics2D g) {
        drawInfo(g, null);
    }

    /**
     * Writes the information of the node centred under it.
     *
     * @param forcedBackGround the colour behind the text, null for none
     */
    protected void drawInfo(Graphics2D g, Color forcedBackGround) {
        // Centres the text on the box, 2 units under it: a box 40 wide and a text 30 wide give x =
        // _x + 5.
        _drawTxt.setCoord(_x + (_rectWidth - _drawTxt.getWidth()) / 2.0, getY() + getRectHeight() + 2.0);
        _drawTxt.draw(g, forcedBackGround, Color.BLACK);
    }
}
