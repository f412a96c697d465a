package Petri.Doc;

import Cvt.Graphic.ToolNodeRect;
import Cvt.Logical.Logical;

/**
 * The tool of a transition: a bar, its name and its delay law under it.
 */
public class PToolTrans extends ToolNodeRect {
    public PToolTrans() {
        _desc = new Cvt.Graphic.DescRect(this);
    }

    @Override
    protected int getOwnDataType() {
        return 4;
    }

    @Override
    protected String getLabel() {
        Logical log = getLogical();
        Object delay = log == null ? null : log.getProperty("Delay");
        // The delay is appended after one space, and without a delay the label is only the
        // inherited one.
        return super.getLabel() + (delay == null ? "" : " " + delay);
    }
}
