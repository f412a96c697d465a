package Cvt.Graphic;

import Cvt.Graphic.Svg.SVGProxyPrintGraphics;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.batik.svggen.SVGGraphics2D;

/**
 * A page drawn into an SVG drawing (through SVGProxyPrintGraphics), cut to the area its tools
 * cover.
 */
public class DrawablePage {
    /**
     * The page this view draws; each toSVGGraphics call draws it again.
     */
    private final Page _page;

    public DrawablePage(Page page) {
        _page = page;
    }

    /**
     * @return an SVG graphics the page is drawn into, its canvas the page's area
     */
    public SVGGraphics2D toSVGGraphics() {
        org.w3c.dom.Document dom;
        try {
            dom = DocumentBuilderFactory.newInstance().newDocumentBuilder().getDOMImplementation().createDocument("http://www.w3.org/2000/svg", "svg", null);
        } catch (ParserConfigurationException e) {
            throw new IllegalStateException(e);
        }
        SVGGraphics2D svg = new SVGGraphics2D(dom);
        Rectangle r = _page.getBounds(false);
        // A page with no tools has no bounds, so it gets a 10 by 10 area at the origin.
        if (r == null) {
            r = new Rectangle(0, 0, 10, 10);
        }
        // Adds a 10 unit margin on every side: bounds at (0,0) of 100x50 become (-10,-10) of
        // 120x70, the canvas size.
        r.grow(10, 10);
        svg.setSVGCanvasSize(new Dimension(r.width, r.height));
        SVGProxyPrintGraphics g = new SVGProxyPrintGraphics(svg, null);
        // Moves the area's top left corner to the canvas origin, so tools at negative places still
        // land on the canvas.
        g.translate(-r.x, -r.y);
        _page.draw(g);
        return svg;
    }

    /** Writes the page as an SVG document. */
    public void writeSVG(Writer out) throws IOException {
        // The true flag has Batik write the styles as CSS style attributes.
        toSVGGraphics().stream(out, true);
    }

    /**
     * @return the page as an SVG document
     */
    public String toSVG() throws IOException {
        StringWriter out = new StringWriter();
        writeSVG(out);
        return out.toString();
    }
}
