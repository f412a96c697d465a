package Cvt.Graphic;

import Util.Graphics.IRecupInfo;
import Util.Graphics.RecupInfo;
import Util.Graphics.UtilDrawText;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;
import java.util.List;

/**
 * The description box of a node: the description of its logical written in a framed box at the
 * right of the node, cut to the size of the options of the node (OPTION_WIDTH, OPTION_HEIGHT) or
 * to the one saved with the node.
 */
public class DescRect extends DescRectAbstract {
    public static final String OPTION_WIDTH = "DescWidth";
    public static final String OPTION_HEIGHT = "DescHeight";

    private final UtilDrawText _rmk = new UtilDrawText(new IRecupInfo() {
        @Override
        public String getInfo(Graphics2D g) {
            // The text drawn is the description cut to the size of the box.
            return getTruncatedText();
        }

        @Override
        public List<RecupInfo> getAddInfos(Graphics2D g) {
            // The box holds only the description, with no further info lines.
            return null;
        }
    });

    public DescRect(ToolNode tool) {
        super(tool);
    }

    @Override
    public UtilDrawText getRmk() {
        return _rmk;
    }

    private String getDesc() {
        Object desc = getLogical() == null ? null : getLogical().getProperty("Desc");
        // The description is trimmed, so one made only of blanks counts as none.
        return desc == null ? "" : desc.toString().trim();
    }

    /**
     * @return true when the logical of the node has a description
     */
    @Override
    public boolean withDesc() {
        return !getDesc().isEmpty();
    }

    @Override
    public String optionWidthID() {
        return OPTION_WIDTH;
    }

    @Override
    public String optionHeightID() {
        return OPTION_HEIGHT;
    }

    @Override
    public String exportPrefix() {
        return "desc";
    }

    /**
     * @return the place of the box, at the right of the node
     */
    public Rectangle getBounds() {
        ToolNode node = (ToolNode) getTool();
        // The box starts 6 units right of the node's right edge, level with its top. For a node at
        // x 100 with half width 20, the box starts at 126.
        return new Rectangle((int) (node.getX() + node.getHalfWidth() + 6), (int) (node.getY() - node.getHalfHeight()), getWidth(), getHeight());
    }

    @Override
    public void computeDrawDimension(Graphics2D g) {
        updateTxt(g, getBounds(), _rmk, getDesc(), 0);
    }

    @Override
    public void draw(Graphics2D g, boolean selected) {
        // A node with no description gets no box at all, not even an empty frame.
        if (!withDesc()) {
            return;
        }
        // The text is laid out again on every draw, before the box is filled, so an edited
        // description shows at once.
        computeDrawDimension(g);
        Rectangle2D r = getBounds();
        g.setColor(Color.WHITE);
        g.fill(r);
        // The frame takes the selection colour when the node is selected, and is grey otherwise.
        g.setColor(selected ? ToolGraph.SELECTION_COLOR : Color.GRAY);
        g.draw(r);
        _rmk.draw(g, null, Color.BLACK);
    }
}
