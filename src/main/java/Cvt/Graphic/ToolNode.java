package Cvt.Graphic;

import Util.Graphics.TextPaintConfiguration;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;

/**
 * A node of a page, placed by its centre; its links go from or to it. A node is observed by its
 * reports (NodeReport).
 */
public abstract class ToolNode extends ToolGraph implements NodeObservable, ToolDraw {
    /**
     * Reports that observe this node, told in the order they were added.
     */
    private final List<NodeObserver> _observers = new ArrayList<>();
    private final List<ToolLink> _links = new ArrayList<>();
    /** the description box of the node, null for the nodes that show none */
    protected DescRect _desc;

    /**
     * @return the node whose logical this node shows: itself, its observed node for a report
     */
    public ToolNode getSource() {
        return this;
    }

    public List<NodeObserver> getObservers() {
        return _observers;
    }

    public void addObserver(NodeObserver obs) {
        _observers.add(obs);
    }

    public void removeObserver(NodeObserver obs) {
        _observers.remove(obs);
    }

    @Override
    public void notifyObservers(int code) {
        _observers.forEach(o -> o.update(code));
    }

    /**
     * Marks the node, its links and its reports.
     */
    @Override
    public void propageFlag(long flag, ToolGraph from) {
        super.propageFlag(flag, from);
        // ToolLink marks only itself. A report, being a node, goes on to its own links and
        // reports.
        _links.forEach(l -> l.propageFlag(flag, this));
        // Observers must be ToolGraphs, or the cast throws ClassCastException.
        _observers.forEach(o -> ((ToolGraph) o).propageFlag(flag, this));
    }

    /**
     * @return the links that go from or to the node
     */
    public List<ToolLink> getLinks() {
        return _links;
    }

    @Override
    public int getDataType() {
        // A report takes the data type of the node it observes; getOwnDataType is used only for a
        // node that shows itself.
        return getSource() == this ? getOwnDataType() : getSource().getDataType();
    }

    /** @return the data type of the logicals of the nodes of the class: that of its logical by default */
    protected int getOwnDataType() {
        // -1 when the node has no logical.
        return getLogical() == null ? -1 : getLogical().getDataType();
    }

    /**
     * @return the colour of the heads of the links that come to the node, black by default
     */
    public Color getColorIncomingArrows(ToolLink tl) {
        return Color.BLACK;
    }

    /**
     * Draws again the heads of the links of the XML type that come to the node, in the colour
     * getColorIncomingArrows gives.
     *
     * @param g the graphics of the node, its origin moved as ToolNodeRect draws
     */
    protected void drawIncomingArrows(Graphics2D g, DrawingInfos drawingInfo, String linkType) {
        Graphics2D g2 = (Graphics2D) g.create();
        // Undoes the minus half size shift of ToolNodeRect.draw, so the heads land where the links
        // are in page units.
        g2.translate(getHalfWidth(), getHalfHeight());
        for (ToolLink tl : _links) {
            // Only the links ending here whose XML element name equals linkType.
            if (tl.getDestination() == this && linkType.equals(tl.getXMLType())) {
                g2.setColor(getColorIncomingArrows(tl));
                ToolLink.drawArrowHead(g2, tl.getLine());
            }
        }
        g2.dispose();
    }

    /**
     * @return the half width and half height of the node
     */
    public abstract double getHalfWidth();

    public abstract double getHalfHeight();

    public double getWidth() {
        return 2 * getHalfWidth();
    }

    @Override
    public Rectangle getBounds() {
        // Truncates to int and adds 1, so the box covers the far edge: centre (10,10) with half
        // sizes 20 and 5 gives (-10,5) of 41x11.
        Rectangle r = new Rectangle((int) (_x - getHalfWidth()), (int) (_y - getHalfHeight()), (int) getWidth() + 1, (int) (2 * getHalfHeight()) + 1);
        // The description box widens the bounds only when it is shown.
        if (_desc != null && _desc.withDesc()) {
            r.add(_desc.getBounds());
        }
        return r;
    }

    /**
     * @return the description box of the node, null when it shows none
     */
    public DescRect getDescRect() {
        return _desc;
    }

    @Override
    protected void writeAttributXML(Util.IO.IndentWriter out) throws java.io.IOException {
        if (_desc != null) {
            _desc.writeAttributXML(out);
        }
    }

    /**
     * @param forToolTip true for the tooltip of the node, false for what is written beside it
     */
    public boolean isOption(String key, String id, boolean forToolTip) {
        // Tooltips show every option, whatever the document options say.
        return forToolTip || isOption(key, id);
    }

    @Override
    public TextPaintConfiguration getFontCfg(int id) {
        return new TextPaintConfiguration(Color.BLACK, Font.SANS_SERIF, false, false, 11);
    }

    /**
     * @return the text written beside the node: the name of its logical
     */
    protected String getLabel() {
        Object name = getLogical() == null ? null : getLogical().getProperty("Name");
        return name == null ? "" : name.toString();
    }

    /**
     * Writes the label under the node, and the values of its attributes under it; draws the
     * description box.
     */
    protected void drawLabel(Graphics2D g) {
        g.setColor(_selected ? SELECTION_COLOR : Color.BLACK);
        g.setFont(new Font(Font.SANS_SERIF, Font.PLAIN, 11));
        String label = getLabel();
        int w = g.getFontMetrics().stringWidth(label);
        // Centred on the node, 13 units under its lower edge; each attribute line below goes 13
        // units lower.
        g.drawString(label, (float) (_x - w / 2.0), (float) (_y + getHalfHeight() + 13));
        // Attributes are written only for a node with a logical in a document.
        if (getLogical() != null && getParentDoc() != null) {
            float y = (float) (_y + getHalfHeight() + 26);
            for (Util.Graphics.RecupInfo info : GetInfoUtils.getInfoAttributs(new GetInfoUtils.GetInfoParams(this), null)) {
                g.drawString(info.getTxt(), (float) (_x - g.getFontMetrics().stringWidth(info.getTxt()) / 2.0), y);
                y += 13;
            }
        }
        if (_desc != null) {
            _desc.draw(g, _selected);
        }
    }
}
