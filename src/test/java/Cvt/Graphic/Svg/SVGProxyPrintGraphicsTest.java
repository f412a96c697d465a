/*
 * Draws a filled rectangle, rotated text and two barrier icons through the SVG proxy graphics
 * wrapped around Batik's SVGGraphics2D. It then checks how the proxy handles stroke and
 * background, streams the SVG and searches the text for the drawn elements.
 */
package Cvt.Graphic.Svg;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import Cvt.Util.Draw.ShapePaintConfiguration;

import Plugins.TE.RiskCo.BarrierCriticalityPainter;
import Plugins.TE.RiskCo.BarrierStatus;

import Util.Graphics.IRecupInfo;
import Util.Graphics.RecupInfo;
import Util.Graphics.UtilDrawText;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.io.StringWriter;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.batik.svggen.SVGGraphics2D;
import org.junit.jupiter.api.Test;
import org.w3c.dom.Document;

class SVGProxyPrintGraphicsTest {

    @Test
    void pageDrawnThroughTheProxyIsWrittenAsSvg() throws Exception {
        // Batik's generator builds its elements in a DOM document, created here with an
        // SVG-namespace root.
        Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().getDOMImplementation().createDocument("http://www.w3.org/2000/svg", "svg", null);
        SVGGraphics2D svg = new SVGGraphics2D(doc);
        SVGProxyPrintGraphics g = new SVGProxyPrintGraphics(svg, null);

        // Red outline and yellow fill, looked for below as stroke="red" and fill="yellow".
        new ShapePaintConfiguration(Color.RED, Color.YELLOW, 0, 2, true, ShapePaintConfiguration.ShapeEnum.RECTANGLE).drawAndFill(g, 10, 10, 100, 40, true);
        // Supplies fixed text and no additional infos.
        UtilDrawText text = new UtilDrawText(new IRecupInfo() {
            @Override
            public String getInfo(Graphics2D g2) {
                return "Pump P1";
            }

            @Override
            public List<RecupInfo> getAddInfos(Graphics2D g2) {
                return null;
            }
        });
        // The text's dimension is computed on this graphics before its position and 90-degree
        // rotation are set, and the rotation must appear as rotate(90 in the output.
        text.computeDimension(g);
        text.setCoord(10, 60);
        text.setRotation(UtilDrawText.RotationEnum.ROT_90.getValue());
        text.draw(g, null, Color.BLUE, Color.GREEN);
        BarrierStatus.paintIcon(null, g, 150, 10, 30, 60, 10, BarrierStatus.CM.getColor(), BarrierStatus.CM.ordinal());
        BarrierCriticalityPainter.paintIcon(null, g, 200, 10, 30, 60, 10);

        // a null stroke keeps the current one; the background is the one last set
        g.setStroke(new BasicStroke(3));
        g.setStroke(null);
        assertEquals(3f, ((BasicStroke) g.getStroke()).getLineWidth());
        g.setBackground(Color.PINK);
        assertEquals(Color.PINK, g.getBackground());
        assertTrue(g.create() instanceof SVGProxyPrintGraphics);

        StringWriter out = new StringWriter();
        // Passing false asks Batik for presentation attributes instead of CSS style, so colours
        // appear as fill and stroke attributes that the string checks can match.
        svg.stream(out, false);
        String svgText = out.toString();
        assertTrue(svgText.contains("<svg"), svgText);
        assertTrue(svgText.contains(">Pump P1</text"), svgText);
        assertTrue(svgText.contains("rotate(90"), svgText);
        assertTrue(svgText.contains("fill=\"yellow\"") && svgText.contains("stroke=\"red\""), svgText);
        // A clip path element is also expected in the written SVG.
        assertTrue(svgText.contains("<clipPath"), svgText);
    }
}
