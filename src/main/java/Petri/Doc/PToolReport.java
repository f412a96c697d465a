package Petri.Doc;

import Cvt.Graphic.NodeReport;

/**
 * The tool of a report: a place or a transition drawn once more, on its page or another.
 */
public class PToolReport extends NodeReport {
    @Override
    protected int getOwnDataType() {
        // -1 means a report has no data type of its own.
        return -1;
    }
}
