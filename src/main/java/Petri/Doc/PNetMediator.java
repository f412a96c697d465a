package Petri.Doc;

import Cvt.Graphic.GraphManager;
import Cvt.Graphic.ToolGraph;
import Cvt.Graphic.ToolLink;
import Cvt.Graphic.ToolNode;
import Cvt.Logical.DataManager;
import Cvt.Logical.Logical;
import Cvt.Mediator;

/**
 * Joins the places, transitions and arcs of a Petri net to their tools; an arc goes from a place
 * to a transition or from a transition to a place.
 */
public class PNetMediator extends Mediator {
    public PNetMediator(PDoc doc, GraphManager graphicManager, DataManager logicalManager) {
        super(doc, graphicManager, logicalManager);
    }

    @Override
    public Logical createLogical(ToolGraph tg) {
        if (tg instanceof PToolLink) {
            PLogLink link = new PLogLink();
            ToolLink l = (ToolLink) tg;
            // The arc's logical takes as its ends the logicals of the tools it joins.
            link.setEnds(getLogical(l.getSource()), getLogical(l.getDestination()));
            return link;
        }
        // Any tool that is neither an arc nor a transition gets a place.
        return tg instanceof PToolTrans ? new PLogTrans() : new PLogPlace();
    }

    @Override
    public boolean isLinkable(Class<? extends ToolLink> linkClass, ToolNode src, ToolNode dst) {
        // The two ends must have different data types. This allows place to transition or back,
        // and refuses place-place and transition-transition.
        return super.isLinkable(linkClass, src, dst) && src.getDataType() != dst.getDataType();
    }
}
