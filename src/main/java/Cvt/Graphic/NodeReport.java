package Cvt.Graphic;

import java.awt.BasicStroke;
import java.awt.Graphics2D;
import java.awt.Stroke;

/**
 * A report of a node: the node drawn once more, on its page or another, showing the same logical.
 * It is drawn as its observed node, with a dashed outline around it.
 */
public abstract class NodeReport extends ToolNode implements NodeObserver {
    protected ToolNode _observed;

    public ToolNode getObserved() {
        return _observed;
    }

    /** Observes the node: the report shows its logical from now on. */
    public void setObserved(ToolNode node) {
        // Leaves the former node first, so it no more tells this report of its changes.
        if (_observed != null) {
            _observed.removeObserver(this);
        }
        _observed = node;
        if (node != null) {
            node.addObserver(this);
        }
    }

    @Override
    public ToolNode getSource() {
        // Without an observed node, the report shows its own logical.
        return _observed == null ? this : _observed;
    }

    @Override
    public double getHalfWidth() {
        // An unattached report uses 15, so it covers a 30 by 30 box.
        return _observed == null ? 15 : _observed.getHalfWidth();
    }

    @Override
    public double getHalfHeight() {
        return _observed == null ? 15 : _observed.getHalfHeight();
    }

    @Override
    public void update(int code) {
        // Whatever the code, the report reads its resources again.
        updateRessources(null);
    }

    @Override
    public void draw(Graphics2D g) {
        if (_observed == null) {
            return;
        }
        double x = _observed.getX(), y = _observed.getY();
        boolean sel = _observed.isSelected();
        // The observed node is drawn at this report's place and selection. It is then put back,
        // even when drawing throws, so the node keeps its own state.
        _observed.setCoord(_x, _y);
        _observed.setSelected(_selected);
        try {
            _observed.draw(g);
        } finally {
            _observed.setCoord(x, y);
            _observed.setSelected(sel);
        }
        Stroke s = g.getStroke();
        g.setStroke(new BasicStroke(1f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10f, new float[] { 3f, 3f }, 0f));
        java.awt.Rectangle r = getBounds();
        // The dashed outline lies 4 units outside the report's bounds.
        r.grow(4, 4);
        g.draw(r);
        // Puts the former stroke back for what is drawn next.
        g.setStroke(s);
    }

    @Override
    protected void writeAttributXML(Util.IO.IndentWriter out) throws java.io.IOException {
        out.write(" report=\"true\"");
    }
}
