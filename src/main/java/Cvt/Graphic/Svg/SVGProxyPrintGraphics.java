/*
 * Adapts an SVGGraphics2D to the ProxyPrintGraphics2D print proxy, forwarding element start/end
 * markers and drawing calls to the wrapped _g2D. It also keeps the background colour locally.
 */
package Cvt.Graphic.Svg;

import Util.Graphics.IElementHandler;
import Util.Graphics.ProxyPrintGraphics2D;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Stroke;
import java.awt.image.BufferedImage;
import java.awt.image.BufferedImageOp;
import java.awt.print.PrinterJob;

import org.apache.batik.svggen.SVGGraphics2D;

public class SVGProxyPrintGraphics extends ProxyPrintGraphics2D implements IElementHandler {
    public SVGProxyPrintGraphics(SVGGraphics2D g2D, PrinterJob pj){
        super(g2D, pj);
    }

    public SVGProxyPrintGraphics(SVGGraphics2D g2D, PrinterJob pj, boolean onSelection){
        super(g2D, pj, onSelection);
    }

    @Override
    public Graphics create() {
        // Each copy wraps a fresh create() of the wrapped graphics and keeps the same printer job
        // and selection flag, so state changes on the copy stay off the parent.
        return new SVGProxyPrintGraphics((SVGGraphics2D) _g2D.create(), _pj, _onSelection);
    }

    @Override
    public void startElement(Object o) {
        SVGGraphics2D g2D = (SVGGraphics2D) _g2D;
        // Markers are passed on only when the wrapped graphics also implements IElementHandler.
        // Otherwise the call does nothing.
        if (g2D instanceof IElementHandler){
            ((IElementHandler)g2D).startElement(o);
        }
    }

    @Override
    public void endElement(Object o) {
        SVGGraphics2D g2D = (SVGGraphics2D) _g2D;
        if (g2D instanceof IElementHandler){
            ((IElementHandler)g2D).endElement(o);
        }
    }

    @Override
    public void drawImage(BufferedImage img, BufferedImageOp op, int x, int y) {
        // A null op goes to the observer overload with no observer.
        if (op == null){
            _g2D.drawImage(img,x, y, null);
        } else {
            _g2D.drawImage(img, op, x, y);
        }
    }

    @Override
    public void setStroke(Stroke s) {
        // A null stroke is ignored, so the current stroke stays.
        if (s != null)
            _g2D.setStroke(s);
    }

    private Color backgroundColor = null;
    @Override
    public void setBackground(Color color) {
        _g2D.setBackground(color);
        backgroundColor = color;
    }

    @Override
    public Color getBackground() {
        // Returns the last value given to setBackground, and null before any call, rather than
        // asking the wrapped graphics.
        return backgroundColor;
    }
}
