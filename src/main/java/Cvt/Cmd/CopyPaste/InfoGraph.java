package Cvt.Cmd.CopyPaste;

import Cvt.Graphic.ToolGraph;
import Cvt.Graphic.ToolNode;
import Cvt.Logical.Logical;

/**
 * A tool memorized by a clipboard command: its place in its page, its logical, and for a report
 * the node it observes.
 */
public class InfoGraph {
    /**
     * The place of the tool in its page when memorized.
     */
    final int _index;
    final ToolGraph _grf;
    /**
     * Null for a report.
     */
    Logical _log;
    /** true when the user picked the tool, false when it came with what the user picked */
    boolean _userSelectionPropaged = true;
    /**
     * Set only for a report: the node it observes.
     */
    ToolNode _obs;

    InfoGraph(int index, ToolGraph grf) {
        _index = index;
        _grf = grf;
    }

    public ToolGraph getGraph() {
        return _grf;
    }

    public Logical getLogical() {
        return _log;
    }
}
