package Cvt.Graphic;

import Cvt.Document;
import Cvt.Logical.Logical;

import Util.Appl.Option.OptionsToolsInterface;
import Util.IO.IndentWriter;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.Point2D;
import java.io.IOException;

/**
 * A graphic tool of a page: a node, a link... It shows a logical of the document (Mediator).
 */
public abstract class ToolGraph {
    /** the colour of the selected tools */
    public static final Color SELECTION_COLOR = new Color(0, 90, 220);

    protected double _x;
    protected double _y;
    protected Page _parentPage;
    protected Document _parentDoc;
    protected boolean _selected = false;
    /** the mark of the last command that went over the tool (copy, delete) */
    protected long _flag = 0;

    public double getX() {
        return _x;
    }

    public double getY() {
        return _y;
    }

    public void setCoord(double x, double y) {
        _x = x;
        _y = y;
    }

    public Page getParentPage() {
        return _parentPage;
    }

    public void setParentPage(Page page) {
        _parentPage = page;
    }

    public Document getParentDoc() {
        return _parentDoc;
    }

    public void setParentDoc(Document doc) {
        _parentDoc = doc;
    }

    public boolean isSelected() {
        return _selected;
    }

    public void setSelected(boolean selected) {
        _selected = selected;
    }

    public long getFlag() {
        return _flag;
    }

    /**
     * Marks the tool, and what goes with it, with the flag.
     *
     * @param from the tool the mark comes from, null when the tool is marked first
     */
    public void propageFlag(long flag, ToolGraph from) {
        _flag = flag;
    }

    /**
     * @return the logical the tool shows, null when it has none
     */
    public Logical getLogical() {
        return _parentDoc == null || _parentDoc.getMediator() == null ? null : _parentDoc.getMediator().getLogical(this);
    }

    /**
     * @return the data type of the logical the tool shows
     */
    public abstract int getDataType();

    /**
     * @return a new tool of the same class for the document
     */
    public ToolGraph create(Document doc) {
        try {
            ToolGraph tg = getClass().getDeclaredConstructor().newInstance();
            tg.setParentDoc(doc);
            return tg;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The area the tool covers on its page. */
    public abstract Rectangle getBounds();

    public boolean contains(Point2D p) {
        return getBounds().contains(p);
    }

    /** Draws the tool. */
    public abstract void draw(Graphics2D g);

    /**
     * Reads again what the tool shows from its logical; nothing by default.
     */
    public void updateRessources(Object src) {
    }

    /**
     * @param forToolTip true for the tooltip of the tool, false for what is written beside it
     * @return the information on the tool (GetInfoUtils): the name, ID, description and attributes
     *         of its logical, the pages of its reports
     */
    public String getInfo(Graphics2D g, boolean forToolTip) {
        Logical log = getLogical();
        if (log == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        GetInfoUtils.GetInfoParams params = new GetInfoUtils.GetInfoParams(this);
        params.forToolTip = forToolTip;
        GetInfoUtils.appendName(sb, params);
        GetInfoUtils.appendID(sb, params);
        GetInfoUtils.appendDesc(sb, params);
        GetInfoUtils.getInfoAttributs(params, null).forEach(i -> sb.append(i.getTxt()).append('\n'));
        GetInfoUtils.appendReportLoc(sb, params);
        return sb.toString().trim();
    }

    //---------------------------------------------------------------- options
    /**
     * @return the section of the document options of the tool
     */
    public String getOptionKey() {
        return "Graph";
    }

    private OptionsToolsInterface getOptions() {
        return _parentDoc == null ? null : _parentDoc.getDocOptions();
    }

    public boolean isOption(String key, String id) {
        OptionsToolsInterface opts = getOptions();
        return opts != null && Boolean.TRUE.equals(opts.getProperty(key, id));
    }

    public Object getOption(String key, String id) {
        OptionsToolsInterface opts = getOptions();
        return opts == null ? null : opts.getProperty(key, id);
    }

    //---------------------------------------------------------------- XML
    /**
     * Writes the place of the tool in its page: the logical it shows by its type and ID.
     */
    public void writeExternalXML(IndentWriter out) throws IOException {
        Logical log = getLogical();
        out.write("<graphic type=\"" + getDataType() + "\" id=\"" + (log == null ? "" : log.getProperty("ID")) + "\" x=\"" + (long) _x + "\" y=\"" + (long) _y + "\"");
        writeAttributXML(out);
        out.write("/>\n");
    }

    /** Writes the attributes of the graphic element that the subclasses add; none by default. */
    protected void writeAttributXML(IndentWriter out) throws IOException {
    }
}
