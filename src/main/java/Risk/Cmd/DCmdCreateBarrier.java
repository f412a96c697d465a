package Risk.Cmd;

import Cvt.Cmd.CmdArray;
import Cvt.Cmd.CmdCreateGraph;
import Cvt.Cmd.CmdLogDataAdd;
import Cvt.Cmd.Command;
import Cvt.Document;
import Cvt.Logical.DataManager;

import ETree.Doc.BarrierMode;
import ETree.Doc.ELogBarrierLaw;
import ETree.Doc.ELogBarrierLaw.BarrierType;

import Risk.Doc.DLogBarrierNode;
import Risk.Doc.DToolBarrier;

import Util.Bean.CvtLong;

/**
 * Creates a barrier: its law (numbered after the last law, of the type given), then its node in
 * the mode given, carrying the law, on the current page. Undone as one.
 */
public class DCmdCreateBarrier extends Command {
    private final DToolBarrier _tool;
    private final BarrierType _type;
    private final BarrierMode _mode;
    /**
     * The sub-commands are kept in the order they were run, and undo and redo go through this
     * array as one.
     */
    private final CmdArray _cmds;
    private boolean _updateView = false;

    public DCmdCreateBarrier(Document doc, DToolBarrier tool, BarrierType type, BarrierMode mode) {
        super(doc);
        _tool = tool;
        _type = type;
        _mode = mode;
        _cmds = new CmdArray(doc);
    }

    /**
     * @param updateView true to repaint the page once the barrier is created, undone or redone
     */
    public void setupdateView(boolean updateView) {
        _updateView = updateView;
    }

    @Override
    public void firstdo() {
        DataManager mng = _doc.getLogicalManager();
        ELogBarrierLaw law = new ELogBarrierLaw();
        // The new ID is one past the last law ID, for example 7 gives 8 and the name <baseName>8.
        long id = mng.getLastID(ELogBarrierLaw.TYPE) + 1;
        law.setProperty("ID", new CvtLong(id));
        law.setProperty("Name", law.getBaseName() + id);
        law.setProperty("BarrierType", _type);
        CmdLogDataAdd addLaw = new CmdLogDataAdd(_doc, mng, law);
        // Each sub-command is run here and then recorded, so later undo and redo only replay it.
        addLaw.firstdo();
        _cmds.add(addLaw);

        CmdCreateGraph addNode = new CmdCreateGraph(_doc, _doc.getCurrentPage(), _tool);
        addNode.firstdo();
        _cmds.add(addNode);
        // The cast holds only while the tool creates a DLogBarrierNode.
        DLogBarrierNode node = (DLogBarrierNode) addNode.getLogical();
        // Mode and law are set on the node directly, not through sub-commands of their own.
        node.setProperty("BarrierMode", _mode);
        node.setBarrierLaw(law);
        updateView();
    }

    @Override
    public void undo() {
        _cmds.undo();
        updateView();
    }

    @Override
    public void redo() {
        _cmds.redo();
        updateView();
    }

    private void updateView() {
        if (_updateView) {
            // The whole current page is repainted, and only when setupdateView(true) was called.
            _doc.getGraphicManager().fireGraphChange(_doc.getCurrentPage(), null);
        }
    }
}
