/*
 * Holds a line style of colour, stroke style index and width, which turns into a Stroke and is set
 * on a Graphics2D before drawing. The same three fields are copied, cloned, compared and hashed
 * together. They are stored two ways: as attributes of one XML element and as a comma-separated
 * options text. A null colour survives both: the XML omits the attribute, and the text writes
 * "null".
 */
package Cvt.Util.Draw;

import Cvt.Import.XMLHelperReader;

import Util.IO.IndentWriter;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Stroke;
import java.io.IOException;
import java.util.Map;
import java.util.Objects;
import java.util.StringTokenizer;

import org.xml.sax.SAXParseException;

/**
 * A line style: colour (null for no line), stroke style (0 plain, 1 dashed, 2 dotted) and width,
 * saved as {@code <line-style .../>} and as an options string "colour,style,width".
 */
public class SimpleLinePaintConfiguration implements Cloneable {
    public static final String ID_XML_LINE = "line-style";

    protected Color _color = Color.BLACK;
    protected int _strokeStyleIdx = 0;
    protected int _width = 1;

    public SimpleLinePaintConfiguration() {
    }

    public Color getColor() {
        return _color;
    }

    public int getWidth() {
        return _width;
    }

    public Stroke getStroke() {
        switch (_strokeStyleIdx) {
        case 1:
            // Dashed: with width 3, 18 pixels drawn then 12 skipped; Math.max keeps the pattern
            // from collapsing to {0, 0} when the width is 0.
            return new BasicStroke(_width, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10f, new float[] { 6f * Math.max(1, _width), 4f * Math.max(1, _width) }, 0f);
        case 2:
            // Dotted: with width 3, 3 pixels drawn then 6 skipped.
            return new BasicStroke(_width, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10f, new float[] { Math.max(1, _width), 2f * Math.max(1, _width) }, 0f);
        // Any index other than 1 or 2 draws a plain line.
        default:
            return new BasicStroke(_width);
        }
    }

    /** Sets this style on g. */
    public void configureGraphic(Graphics2D g) {
        // Subclasses may override configure to add their own settings.
        configure(g);
    }

    protected void configure(Graphics2D g) {
        g.setColor(_color);
        g.setStroke(getStroke());
    }

    public void copy(SimpleLinePaintConfiguration src) {
        _color = src._color;
        _strokeStyleIdx = src._strokeStyleIdx;
        _width = src._width;
    }

    @Override
    public SimpleLinePaintConfiguration clone() {
        SimpleLinePaintConfiguration c = new SimpleLinePaintConfiguration();
        c.copy(this);
        return c;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof SimpleLinePaintConfiguration)) {
            return false;
        }
        SimpleLinePaintConfiguration that = (SimpleLinePaintConfiguration) o;
        // Uses the same three fields as hashCode, so equal styles hash alike.
        return _strokeStyleIdx == that._strokeStyleIdx && _width == that._width && Objects.equals(_color, that._color);
    }

    @Override
    public int hashCode() {
        return Objects.hash(_color, _strokeStyleIdx, _width);
    }

    public void writeExternalXML(IndentWriter out, int id) throws IOException {
        out.write("<" + ID_XML_LINE + " id=\"" + id + "\" style=\"" + _strokeStyleIdx + "\"");
        if (_color != null) {
            // getRGB includes alpha, and the reader passes true to new Color so the alpha comes
            // back.
            out.write(" color=\"" + _color.getRGB() + "\"");
        }
        out.write(" size=\"" + _width + "\"/>");
    }

    public void readExternalXML(Map attribMap, XMLHelperReader helper) throws NumberFormatException, SAXParseException {
        _strokeStyleIdx = helper.getIntAttribut(attribMap, "style").intValue();
        // An absent "color" attribute reads back as no line colour.
        _color = attribMap.get("color") == null ? null : new Color(helper.getIntAttribut(attribMap, "color").intValue(), true);
        _width = helper.getIntAttribut(attribMap, "size").intValue();
    }

    public String getOptionsTxt() {
        // Black, plain, width 1 gives "-16777216,0,1".
        return (_color == null ? "null" : String.valueOf(_color.getRGB())) + "," + _strokeStyleIdx + "," + _width;
    }

    /** Reads an options string; a malformed one keeps the fields not read yet. */
    public void readFromOptionsTxt(String txt) {
        // StringTokenizer skips empty fields: "null,,2" gives the tokens "null" and "2", so the
        // style becomes 2 and the missing third token throws, keeping the old width.
        StringTokenizer st = new StringTokenizer(txt, ",");
        try {
            _color = readColor(st.nextToken());
            _strokeStyleIdx = Integer.parseInt(st.nextToken());
            _width = Integer.parseInt(st.nextToken());
        } catch (RuntimeException e) {
            // keeps the values read so far
        }
    }

    /**
     * @param txt an ARGB int, or "null"
     * @return the colour, null for "null"
     */
    protected static Color readColor(String txt) {
        return "null".equals(txt) ? null : new Color(Integer.parseInt(txt), true);
    }
}
