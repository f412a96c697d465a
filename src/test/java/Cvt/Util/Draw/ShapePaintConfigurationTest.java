/*
 * Checks that a shape paint style survives two round trips and draws correctly. The XML round trip
 * writes with writeExternalXML, parses the output into a flat attribute map and feeds that map to
 * readExternalXML. The options round trip passes getOptionsTxt back to readFromOptionsTxt. The
 * drawing test paints on a small image and reads pixels back to find fill, border and shape.
 */
package Cvt.Util.Draw;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import Cvt.Import.XMLHelperReader;

import Util.IO.IndentWriter;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.SAXParserFactory;

import org.junit.jupiter.api.Test;
import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

class ShapePaintConfigurationTest {

    /**
     * Collects the attributes of every parsed element into one map keyed by qualified name. A
     * later element overwrites an earlier key with the same name.
     */
    static Map<String, String> attributes(String xml) throws Exception {
        Map<String, String> map = new HashMap<>();
        SAXParserFactory.newInstance().newSAXParser().parse(new InputSource(new StringReader(xml)), new DefaultHandler() {
            @Override
            public void startElement(String uri, String localName, String qName, Attributes atts) {
                for (int i = 0; i < atts.getLength(); i++) {
                    map.put(atts.getQName(i), atts.getValue(i));
                }
            }
        });
        return map;
    }

    @Test
    void styleWrittenAsXmlIsReadBack() throws Exception {
        // The border colour has alpha 40, and the alpha check below shows the alpha channel is
        // written and read, not only RGB. The background is yellow, fit-to-text is on and the
        // shape is the ellipse.
        ShapePaintConfiguration style = new ShapePaintConfiguration(new Color(10, 20, 30, 40), Color.YELLOW, 1, 3, true, ShapePaintConfiguration.ShapeEnum.ELIPSE).setFitToText(true);
        StringWriter sw = new StringWriter();
        // The 7 passed here is written as the id attribute, as the prefix check shows.
        style.writeExternalXML(new IndentWriter(sw), 7);
        assertTrue(sw.toString().startsWith("<rect-style id=\"7\" "), sw.toString());

        Map<String, String> attrs = attributes(sw.toString());
        // Reading into a fresh instance and comparing with equals checks every field that equals
        // covers.
        ShapePaintConfiguration read = new ShapePaintConfiguration();
        read.readExternalXML(attrs, new XMLHelperReader());
        assertEquals(style, read);
        assertEquals(40, read.getBorderColor().getAlpha());

        // an older file without shape gives a rectangle; a missing size is an error
        attrs.remove("shape");
        // The same instance is read again, so getting RECTANGLE shows that a missing shape
        // attribute resets the field rather than leaving it at ELIPSE.
        read.readExternalXML(attrs, new XMLHelperReader());
        assertEquals(ShapePaintConfiguration.ShapeEnum.RECTANGLE, read.getShape());
        attrs.remove("size");
        // A fresh instance is used, so the SAXParseException comes from the missing size alone.
        assertThrows(SAXParseException.class, () -> new ShapePaintConfiguration().readExternalXML(attrs, new XMLHelperReader()));
    }

    @Test
    void styleWrittenAsOptionsIsReadBack() {
        // A null border colour checks that null is carried through the options text.
        ShapePaintConfiguration style = new ShapePaintConfiguration(null, Color.GREEN, 2, 4, true, ShapePaintConfiguration.ShapeEnum.RECTANGLE).setFitToText(true);
        // The target starts from a clone of the default, whose values differ from the style
        // written.
        ShapePaintConfiguration read = ShapePaintConfiguration.DEFAULT_SHAPE_CONFIGURATION.clone();
        read.readFromOptionsTxt(style.getOptionsTxt());
        assertEquals(style, read);

        // a malformed string keeps what could not be read
        read.readFromOptionsTxt("null,-65536,false,x");
        // The readable part of the string still takes effect: the border becomes red, while
        // getWidth keeps the 4 carried over from the first read.
        assertEquals(Color.RED, read.getBorderColor());
        assertEquals(4, read.getWidth());
    }

    @Test
    void drawsFilledShapeWithItsBorder() {
        // The graphics colour is set to white first so the last assertion can check that
        // drawAndFill restores the caller's colour.
        BufferedImage img = new BufferedImage(40, 40, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.WHITE);
        ShapePaintConfiguration style = new ShapePaintConfiguration(Color.RED, Color.BLUE, 0, 1, false, ShapePaintConfiguration.ShapeEnum.RECTANGLE);
        style.drawAndFill(g, 5, 5, 30, 30, true);
        // Pixel (20,20) is inside the 30 by 30 square at (5,5), so it carries the fill. Pixel
        // (5,20) is on the square's left edge, so it carries the red border.
        assertEquals(Color.BLUE.getRGB(), img.getRGB(20, 20));
        assertEquals(Color.RED.getRGB(), img.getRGB(5, 20));
        assertEquals(Color.WHITE, g.getColor());

        // the triangle leaves its top corners empty
        style.setShape(ShapePaintConfiguration.ShapeEnum.POLYGONE).setBackgroundColor(Color.GREEN);
        style.drawAndFill(g, 0, 0, 40, 40, true);
        // In the full 40 by 40 box, (20,30) is low in the middle and inside the triangle, now
        // filled green. (8,8) lies outside it, so it keeps the blue left by the earlier square.
        assertEquals(Color.GREEN.getRGB(), img.getRGB(20, 30));
        assertEquals(Color.BLUE.getRGB(), img.getRGB(8, 8));
    }
}
