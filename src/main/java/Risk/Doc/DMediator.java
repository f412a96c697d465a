/*
 * Extends the generic mediator so that a tool with no logical yet gets a bow-tie logical, a link
 * or a barrier node.
 */
package Risk.Doc;

import Cvt.Graphic.GraphManager;
import Cvt.Graphic.ToolGraph;
import Cvt.Graphic.ToolLink;
import Cvt.Logical.DataManager;
import Cvt.Logical.Logical;
import Cvt.Mediator;

/**
 * Joins the barrier nodes and the links of a bow-tie to their tools.
 */
public class DMediator extends Mediator {
    public DMediator(DDoc doc, GraphManager graphicManager, DataManager logicalManager) {
        super(doc, graphicManager, logicalManager);
    }

    @Override
    public Logical createLogical(ToolGraph tg) {
        // Only link tools are singled out; any other tool kind falls through to a barrier node.
        if (tg instanceof ToolLink) {
            DLogLink link = new DLogLink();
            ToolLink l = (ToolLink) tg;
            // The ends are the logicals already joined to the link's source and destination tools,
            // so those joins must exist first.
            link.setEnds(getLogical(l.getSource()), getLogical(l.getDestination()));
            return link;
        }
        return new DLogBarrierNode();
    }
}
