package Cvt.Graphic;

import Util.IO.IndentWriter;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * A drawing page: its tools, drawn in their order (the links under the nodes).
 */
public class Page {
    private final List<ToolGraph> _tools = new ArrayList<>();
    private String _name;
    private int _mngType;

    /** the title block of the page, made at the first need */
    private ToolPage _toolPage;

    public Page(String name) {
        _name = name;
    }

    /**
     * @return the title block of the page
     */
    public ToolPage getToolPage() {
        // Made at the first call. The page's XML holds it only once it has a logical.
        if (_toolPage == null) {
            _toolPage = new ToolPage();
            _toolPage.setParentPage(this);
        }
        return _toolPage;
    }

    public String getName() {
        return _name;
    }

    public void setName(String name) {
        _name = name;
    }

    /**
     * @param mngType the type of the logical manager of the logicals the page shows
     */
    public void setMngType(int mngType) {
        _mngType = mngType;
    }

    public int getMngType() {
        return _mngType;
    }

    public int size() {
        return _tools.size();
    }

    public ToolGraph graphAt(int i) {
        return _tools.get(i);
    }

    public int indexOf(ToolGraph tg) {
        return _tools.indexOf(tg);
    }

    /**
     * Adds the tool at the index, at the end when the index is out of the page.
     */
    public void add(int index, ToolGraph tg) {
        // An index below 0 or past the end appends: add(-1, tg) on 3 tools puts it at index 3.
        _tools.add(index < 0 || index > _tools.size() ? _tools.size() : index, tg);
        // The tool learns its page on every add.
        tg.setParentPage(this);
    }

    public void add(ToolGraph tg) {
        add(-1, tg);
    }

    public void remove(ToolGraph tg) {
        _tools.remove(tg);
    }

    public List<ToolGraph> getTools() {
        // The live list: its order is the drawing and hit-test order.
        return _tools;
    }

    /**
     * @return the tools selected, in the page's order
     */
    public List<ToolGraph> getSelection() {
        List<ToolGraph> sel = new ArrayList<>();
        _tools.stream().filter(ToolGraph::isSelected).forEach(sel::add);
        return sel;
    }

    /**
     * @return the tool at the point, the nodes before the links and the last drawn first; null when
     *         none
     */
    public ToolGraph findAt(Point2D p) {
        ToolGraph link = null;
        // Goes from the last drawn tool back, as it lies on top. A node under the point wins over
        // any link. Among links, the topmost is kept.
        for (int i = _tools.size() - 1; i >= 0; i--) {
            ToolGraph tg = _tools.get(i);
            if (tg.contains(p)) {
                if (!(tg instanceof ToolLink)) {
                    return tg;
                }
                link = link == null ? tg : link;
            }
        }
        return link;
    }

    /**
     * @param onlySelection true for the bounds of the selected tools only
     * @return the area the tools cover, null when there is none
     */
    public Rectangle getBounds(boolean onlySelection) {
        Rectangle r = null;
        for (ToolGraph tg : _tools) {
            if (!onlySelection || tg.isSelected()) {
                Rectangle b = tg.getBounds();
                // 16 units above and below leave room for the text around a tool: a 40x10 box at
                // (0,0) becomes 40x42 at (0,-16).
                b.grow(0, 16);
                r = r == null ? b : r.union(b);
            }
        }
        return r;
    }

    /**
     * Draws the tools: the links first, then the nodes.
     */
    public void draw(Graphics2D g) {
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        // Goes over a copy, so a change to the list during drawing does not break the loop.
        for (ToolGraph tg : new ArrayList<>(_tools)) {
            // Links are drawn first, so the nodes cover their ends.
            if (tg instanceof ToolLink) {
                drawTool(g, tg);
            }
        }
        for (ToolGraph tg : new ArrayList<>(_tools)) {
            if (!(tg instanceof ToolLink)) {
                drawTool(g, tg);
            }
        }
        // The title block is drawn last, over the tools, and only once it is made.
        if (_toolPage != null) {
            drawTool(g, _toolPage);
        }
    }

    private static void drawTool(Graphics2D g, ToolGraph tg) {
        // Each tool draws on its own copy of the graphics, so its colour, stroke or translation
        // does not reach the next tool.
        Graphics2D g2 = (Graphics2D) g.create();
        try {
            tg.draw(g2);
        } finally {
            g2.dispose();
        }
    }

    /**
     * @param all true for every tool, false for the selected ones
     * @param scale the scale of the image
     * @return the image of the tools on a white ground, null when there are none
     */
    public BufferedImage getImage(boolean all, double scale) {
        Rectangle r = getBounds(!all);
        if (r == null) {
            return null;
        }
        r.grow(10, 10);
        // With the 10 unit margin and scale 2, bounds of 100x50 give a 240x140 image. The cast
        // truncates any fraction.
        BufferedImage img = new BufferedImage((int) (r.width * scale), (int) (r.height * scale), BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.WHITE);
        // TYPE_INT_RGB has no alpha, so the fill is what gives the white ground.
        g.fillRect(0, 0, img.getWidth(), img.getHeight());
        g.scale(scale, scale);
        // Comes after the scale, so the shift is in page units.
        g.translate(-r.x, -r.y);
        draw(g);
        g.dispose();
        return img;
    }

    /**
     * @param all true for every tool, false for the selected ones
     * @return an SVG drawing of the page, null when the page is empty
     */
    public Graphics2D getGraphics(boolean all) {
        return getBounds(!all) == null ? null : new DrawablePage(this).toSVGGraphics();
    }

    public void writeExternalXML(IndentWriter out) throws IOException {
        // The name goes through XMLEscape before it is put into the attribute.
        out.write("<page name=\"" + Util.Xml.XMLEscape.toXML(_name) + "\">\n");
        out.addIndent(1);
        for (ToolGraph tg : _tools) {
            tg.writeExternalXML(out);
        }
        // A title block without a logical is left out of the XML.
        if (_toolPage != null && _toolPage.getLogical() != null) {
            _toolPage.writeExternalXML(out);
        }
        out.addIndent(-1);
        out.write("</page>\n");
    }
}
