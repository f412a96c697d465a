/*
 * Moves a set of tools by a fixed offset and tells the graphic manager their page changed; undo
 * moves them by the opposite offset.
 */
package Cvt.Cmd;

import Cvt.Document;
import Cvt.Graphic.ToolGraph;

import java.util.ArrayList;
import java.util.List;

/**
 * Moves tools by a distance.
 */
public class CmdMoveGraph extends Command {
    private final List<ToolGraph> _tools;
    private final double _dx;
    private final double _dy;
    private final boolean _alreadyMoved;

    /**
     * @param alreadyMoved true when the tools were moved while the user dragged them
     */
    public CmdMoveGraph(Document doc, List<ToolGraph> tools, double dx, double dy, boolean alreadyMoved) {
        super(doc);
        // The list is copied, so later changes to the caller's list don't change which tools undo
        // and redo move.
        _tools = new ArrayList<>(tools);
        _dx = dx;
        _dy = dy;
        _alreadyMoved = alreadyMoved;
    }

    private void move(double dx, double dy) {
        _tools.forEach(tg -> tg.setCoord(tg.getX() + dx, tg.getY() + dy));
        if (!_tools.isEmpty()) {
            _doc.getGraphicManager().fireGraphChange(_tools.get(0).getParentPage(), null);
        }
    }

    @Override
    public void firstdo() {
        // A drag already moved the tools, so the first do only records the move; undo and redo
        // still move them.
        if (!_alreadyMoved) {
            move(_dx, _dy);
        }
    }

    @Override
    public void undo() {
        move(-_dx, -_dy);
    }

    @Override
    public void redo() {
        move(_dx, _dy);
    }

    @Override
    public boolean noEffect() {
        return _dx == 0 && _dy == 0;
    }
}
