package Petri.Doc;

import Cvt.Graphic.ToolLink;
import Cvt.Logical.Logical;

/**
 * The tool of an arc; its weight is written beside it when more than 1.
 */
public class PToolLink extends ToolLink {
    @Override
    public int getDataType() {
        return 31;
    }

    @Override
    protected String getLabel() {
        Logical log = getLogical();
        Object w = log == null ? null : log.getProperty("Weight");
        // There is no label for weight 1 or when the tool has no logical. Any other weight, such
        // as "3", is shown as written.
        return w == null || "1".equals(w.toString()) ? "" : w.toString();
    }
}
