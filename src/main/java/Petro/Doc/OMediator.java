package Petro.Doc;

import Cvt.Graphic.GraphManager;
import Cvt.Graphic.ToolGraph;
import Cvt.Graphic.ToolLink;
import Cvt.Logical.DataManager;
import Cvt.Logical.Logical;
import Cvt.Mediator;

/**
 * Joins the blocs, connectors and links of a Petro document to their tools: a tool gets a new
 * logical of the class of its type.
 */
public class OMediator extends Mediator {
    public OMediator(PetroDoc doc, GraphManager graphicManager, DataManager logicalManager) {
        super(doc, graphicManager, logicalManager);
    }

    @Override
    public Logical createLogical(ToolGraph tg) {
        try {
            // The tool's data type picks the class registered for it; that class needs a
            // no-argument constructor.
            Logical log = (Logical) _logicalManager.getClassLog(tg.getDataType()).getDeclaredConstructor().newInstance();
            // A link also takes its ends from the logicals of the two tools it joins.
            if (tg instanceof ToolLink) {
                ((OLogLink) log).setEnds(getLogical(((ToolLink) tg).getSource()), getLogical(((ToolLink) tg).getDestination()));
            }
            return log;
        } catch (ReflectiveOperationException e) {
            // A class that can't be built fails with an unchecked exception.
            throw new IllegalStateException(e);
        }
    }
}
