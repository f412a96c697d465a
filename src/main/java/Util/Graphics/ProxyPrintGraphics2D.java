/*
 * Wraps a target Graphics2D and forwards each Graphics and Graphics2D call to it unchanged, so
 * drawing code runs against the proxy as against the target itself while the printer job and the
 * selection flag travel with the graphics. Every setting changed through the proxy, such as
 * colour, transform or clip, is changed on the target, and every getter reads it back from the
 * target, so the proxy keeps no drawing state of its own. Copies made by create wrap copies of the
 * target with the same job and flag.
 */
package Util.Graphics;

import java.awt.Color;
import java.awt.Composite;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.Image;
import java.awt.Paint;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.font.FontRenderContext;
import java.awt.font.GlyphVector;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.awt.image.BufferedImageOp;
import java.awt.image.ImageObserver;
import java.awt.image.RenderedImage;
import java.awt.image.renderable.RenderableImage;
import java.awt.print.PrinterJob;
import java.text.AttributedCharacterIterator;
import java.util.Map;

/**
 * A Graphics2D that passes every drawing to another one, for a print or an export: it carries the
 * printer job and whether only the selection is printed.
 */
public class ProxyPrintGraphics2D extends Graphics2D {
    /**
     * The target every call below goes to, given to the constructor.
     */
    protected Graphics2D _g2D;
    protected PrinterJob _pj;
    /**
     * True when only the selected items are to be printed; the two-argument constructor leaves it
     * false.
     */
    protected boolean _onSelection;

    public ProxyPrintGraphics2D(Graphics2D g2D, PrinterJob pj) {
        this(g2D, pj, false);
    }

    public ProxyPrintGraphics2D(Graphics2D g2D, PrinterJob pj, boolean onSelection) {
        _g2D = g2D;
        _pj = pj;
        _onSelection = onSelection;
    }

    /**
     * Copies the target with its own create and wraps the copy with the same job and flag, so
     * settings changed on the copy leave this proxy's target as it was.
     */
    @Override
    public Graphics create() {
        return new ProxyPrintGraphics2D((Graphics2D) _g2D.create(), _pj, _onSelection);
    }

    /**
     * Releases the target itself, not only the proxy: the target can't be drawn on afterwards,
     * neither through this proxy nor directly.
     */
    @Override
    public void dispose() {
        _g2D.dispose();
    }

    @Override
    public void draw(Shape s) {
        _g2D.draw(s);
    }

    /**
     * The image is drawn through xform combined with the target's current transform; the result,
     * like that of each drawImage below, is what the target returns.
     */
    @Override
    public boolean drawImage(Image img, AffineTransform xform, ImageObserver obs) {
        return _g2D.drawImage(img, xform, obs);
    }

    @Override
    public void drawImage(BufferedImage img, BufferedImageOp op, int x, int y) {
        _g2D.drawImage(img, op, x, y);
    }

    @Override
    public void drawRenderedImage(RenderedImage img, AffineTransform xform) {
        _g2D.drawRenderedImage(img, xform);
    }

    @Override
    public void drawRenderableImage(RenderableImage img, AffineTransform xform) {
        _g2D.drawRenderableImage(img, xform);
    }

    @Override
    public void drawString(String str, int x, int y) {
        _g2D.drawString(str, x, y);
    }

    @Override
    public void drawString(String str, float x, float y) {
        _g2D.drawString(str, x, y);
    }

    @Override
    public void drawString(AttributedCharacterIterator iterator, int x, int y) {
        _g2D.drawString(iterator, x, y);
    }

    @Override
    public void drawString(AttributedCharacterIterator iterator, float x, float y) {
        _g2D.drawString(iterator, x, y);
    }

    @Override
    public void drawGlyphVector(GlyphVector g, float x, float y) {
        _g2D.drawGlyphVector(g, x, y);
    }

    @Override
    public void fill(Shape s) {
        _g2D.fill(s);
    }

    /**
     * Tests whether s, or its outline when onStroke is true, meets rect given in device space,
     * using the target's current transform, stroke and clip.
     */
    @Override
    public boolean hit(Rectangle rect, Shape s, boolean onStroke) {
        return _g2D.hit(rect, s, onStroke);
    }

    @Override
    public GraphicsConfiguration getDeviceConfiguration() {
        return _g2D.getDeviceConfiguration();
    }

    @Override
    public void setComposite(Composite comp) {
        _g2D.setComposite(comp);
    }

    @Override
    public void setPaint(Paint paint) {
        _g2D.setPaint(paint);
    }

    @Override
    public void setStroke(Stroke s) {
        _g2D.setStroke(s);
    }

    @Override
    public void setRenderingHint(RenderingHints.Key hintKey, Object hintValue) {
        _g2D.setRenderingHint(hintKey, hintValue);
    }

    @Override
    public Object getRenderingHint(RenderingHints.Key hintKey) {
        return _g2D.getRenderingHint(hintKey);
    }

    /**
     * Replaces all the target's hints with these, while addRenderingHints below merges them into
     * the present ones.
     */
    @Override
    public void setRenderingHints(Map<?, ?> hints) {
        _g2D.setRenderingHints(hints);
    }

    @Override
    public void addRenderingHints(Map<?, ?> hints) {
        _g2D.addRenderingHints(hints);
    }

    @Override
    public RenderingHints getRenderingHints() {
        return _g2D.getRenderingHints();
    }

    /**
     * Moves the target's origin, and the change stays on the target after this proxy is done, as
     * for every rotate, scale, shear and transform below; e.g. translate(10, 20) from the identity
     * makes a later drawLine(0, 0, 5, 0) start at device point (10, 20).
     */
    @Override
    public void translate(int x, int y) {
        _g2D.translate(x, y);
    }

    @Override
    public void translate(double tx, double ty) {
        _g2D.translate(tx, ty);
    }

    @Override
    public void rotate(double theta) {
        _g2D.rotate(theta);
    }

    @Override
    public void rotate(double theta, double x, double y) {
        _g2D.rotate(theta, x, y);
    }

    @Override
    public void scale(double sx, double sy) {
        _g2D.scale(sx, sy);
    }

    @Override
    public void shear(double shx, double shy) {
        _g2D.shear(shx, shy);
    }

    @Override
    public void transform(AffineTransform tx) {
        _g2D.transform(tx);
    }

    /**
     * Replaces the target's whole transform instead of combining with it; the getter below returns
     * a copy, so changing the returned transform moves nothing.
     */
    @Override
    public void setTransform(AffineTransform tx) {
        _g2D.setTransform(tx);
    }

    @Override
    public AffineTransform getTransform() {
        return _g2D.getTransform();
    }

    @Override
    public Paint getPaint() {
        return _g2D.getPaint();
    }

    @Override
    public Composite getComposite() {
        return _g2D.getComposite();
    }

    @Override
    public void setBackground(Color color) {
        _g2D.setBackground(color);
    }

    @Override
    public Color getBackground() {
        return _g2D.getBackground();
    }

    @Override
    public Stroke getStroke() {
        return _g2D.getStroke();
    }

    /**
     * Intersects the target's clip with s; with no clip yet, s becomes the clip.
     */
    @Override
    public void clip(Shape s) {
        _g2D.clip(s);
    }

    @Override
    public FontRenderContext getFontRenderContext() {
        return _g2D.getFontRenderContext();
    }

    @Override
    public Color getColor() {
        return _g2D.getColor();
    }

    @Override
    public void setColor(Color c) {
        _g2D.setColor(c);
    }

    @Override
    public void setPaintMode() {
        _g2D.setPaintMode();
    }

    /**
     * Switches the target to XOR drawing, where pixels of the current colour and of c1 swap;
     * setPaintMode above returns it to plain overwriting.
     */
    @Override
    public void setXORMode(Color c1) {
        _g2D.setXORMode(c1);
    }

    @Override
    public Font getFont() {
        return _g2D.getFont();
    }

    @Override
    public void setFont(Font font) {
        _g2D.setFont(font);
    }

    /**
     * Only the Font form is forwarded: the inherited no-argument getFontMetrics calls it with
     * getFont, so both measure with the target's metrics.
     */
    @Override
    public FontMetrics getFontMetrics(Font f) {
        return _g2D.getFontMetrics(f);
    }

    /**
     * Returns the clip's bounding box in user space, or null when the target has no clip.
     */
    @Override
    public Rectangle getClipBounds() {
        return _g2D.getClipBounds();
    }

    @Override
    public void clipRect(int x, int y, int width, int height) {
        _g2D.clipRect(x, y, width, height);
    }

    @Override
    public void setClip(int x, int y, int width, int height) {
        _g2D.setClip(x, y, width, height);
    }

    @Override
    public Shape getClip() {
        return _g2D.getClip();
    }

    /**
     * A null clip removes the target's clip; setClip with four ints above replaces it with a
     * rectangle, while clipRect intersects the current one.
     */
    @Override
    public void setClip(Shape clip) {
        _g2D.setClip(clip);
    }

    /**
     * Copies the area within the target by dx and dy, in the target's coordinates.
     */
    @Override
    public void copyArea(int x, int y, int width, int height, int dx, int dy) {
        _g2D.copyArea(x, y, width, height, dx, dy);
    }

    @Override
    public void drawLine(int x1, int y1, int x2, int y2) {
        _g2D.drawLine(x1, y1, x2, y2);
    }

    @Override
    public void fillRect(int x, int y, int width, int height) {
        _g2D.fillRect(x, y, width, height);
    }

    @Override
    public void clearRect(int x, int y, int width, int height) {
        _g2D.clearRect(x, y, width, height);
    }

    @Override
    public void drawRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight) {
        _g2D.drawRoundRect(x, y, width, height, arcWidth, arcHeight);
    }

    @Override
    public void fillRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight) {
        _g2D.fillRoundRect(x, y, width, height, arcWidth, arcHeight);
    }

    @Override
    public void drawOval(int x, int y, int width, int height) {
        _g2D.drawOval(x, y, width, height);
    }

    @Override
    public void fillOval(int x, int y, int width, int height) {
        _g2D.fillOval(x, y, width, height);
    }

    @Override
    public void drawArc(int x, int y, int width, int height, int startAngle, int arcAngle) {
        _g2D.drawArc(x, y, width, height, startAngle, arcAngle);
    }

    @Override
    public void fillArc(int x, int y, int width, int height, int startAngle, int arcAngle) {
        _g2D.fillArc(x, y, width, height, startAngle, arcAngle);
    }

    @Override
    public void drawPolyline(int[] xPoints, int[] yPoints, int nPoints) {
        _g2D.drawPolyline(xPoints, yPoints, nPoints);
    }

    @Override
    public void drawPolygon(int[] xPoints, int[] yPoints, int nPoints) {
        _g2D.drawPolygon(xPoints, yPoints, nPoints);
    }

    @Override
    public void fillPolygon(int[] xPoints, int[] yPoints, int nPoints) {
        _g2D.fillPolygon(xPoints, yPoints, nPoints);
    }

    @Override
    public boolean drawImage(Image img, int x, int y, ImageObserver observer) {
        return _g2D.drawImage(img, x, y, observer);
    }

    @Override
    public boolean drawImage(Image img, int x, int y, int width, int height, ImageObserver observer) {
        return _g2D.drawImage(img, x, y, width, height, observer);
    }

    @Override
    public boolean drawImage(Image img, int x, int y, Color bgcolor, ImageObserver observer) {
        return _g2D.drawImage(img, x, y, bgcolor, observer);
    }

    @Override
    public boolean drawImage(Image img, int x, int y, int width, int height, Color bgcolor, ImageObserver observer) {
        return _g2D.drawImage(img, x, y, width, height, bgcolor, observer);
    }

    /**
     * Scales the source rectangle (sx1, sy1)-(sx2, sy2) of the image into the destination
     * rectangle (dx1, dy1)-(dx2, dy2); swapping a pair of corners flips the image on that axis.
     */
    @Override
    public boolean drawImage(Image img, int dx1, int dy1, int dx2, int dy2, int sx1, int sy1, int sx2, int sy2, ImageObserver observer) {
        return _g2D.drawImage(img, dx1, dy1, dx2, dy2, sx1, sy1, sx2, sy2, observer);
    }

    /**
     * As above, with bgcolor drawn under the transparent pixels of the image.
     */
    @Override
    public boolean drawImage(Image img, int dx1, int dy1, int dx2, int dy2, int sx1, int sy1, int sx2, int sy2, Color bgcolor, ImageObserver observer) {
        return _g2D.drawImage(img, dx1, dy1, dx2, dy2, sx1, sy1, sx2, sy2, bgcolor, observer);
    }
}
