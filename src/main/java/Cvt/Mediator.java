package Cvt;

import Cvt.Graphic.GraphManager;
import Cvt.Graphic.ToolGraph;
import Cvt.Graphic.ToolLink;
import Cvt.Graphic.ToolNode;
import Cvt.Logical.DataManager;
import Cvt.Logical.Logical;

import java.util.HashMap;
import java.util.Map;

/**
 * Joins the logicals of a document to the graphic tools that show them, and makes the logical of
 * a new tool.
 */
public abstract class Mediator {
    protected final Document _doc;
    protected final GraphManager _graphicManager;
    protected final DataManager _logicalManager;
    /**
     * Kept as the inverse of _logicals: join and part change both maps together.
     */
    private final Map<Logical, ToolGraph> _graphs = new HashMap<>();
    private final Map<ToolGraph, Logical> _logicals = new HashMap<>();

    public Mediator(Document doc, GraphManager graphicManager, DataManager logicalManager) {
        _doc = doc;
        _graphicManager = graphicManager;
        _logicalManager = logicalManager;
    }

    /**
     * @return the tool that shows the logical (not its reports), null when it has none
     */
    public ToolGraph getGraph(Logical log) {
        // Only a tool given to join is found here, so the reports of a node get null.
        return _graphs.get(log);
    }

    /**
     * @return the logical the tool shows (the logical of the observed node for a report), null
     *         when it has none
     */
    public Logical getLogical(ToolGraph tg) {
        // A node whose source is itself is looked up as it is; a report goes one step to its
        // source, which is not followed further.
        if (tg instanceof ToolNode && ((ToolNode) tg).getSource() != tg) {
            tg = ((ToolNode) tg).getSource();
        }
        return _logicals.get(tg);
    }

    /** Joins the tool and its logical. */
    public void join(ToolGraph tg, Logical log) {
        _graphs.put(log, tg);
        _logicals.put(tg, log);
    }

    /** Parts the tool from its logical. */
    public void part(ToolGraph tg) {
        Logical log = _logicals.remove(tg);
        if (log != null) {
            _graphs.remove(log);
        }
    }

    /**
     * @return a new logical for the new tool, not yet in the logical manager
     */
    public abstract Logical createLogical(ToolGraph tg);

    /**
     * @return true when a link of the class can go from the node to the other
     */
    public boolean isLinkable(Class<? extends ToolLink> linkClass, ToolNode src, ToolNode dst) {
        // Refuses a link between two nodes of the same source, such as a node and its own report.
        // The class of the link is not looked at here.
        return src.getSource() != dst.getSource();
    }
}
