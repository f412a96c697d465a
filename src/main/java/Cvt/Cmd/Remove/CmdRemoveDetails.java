package Cvt.Cmd.Remove;

import Cvt.Cmd.Command;
import Cvt.Cmd.CopyPaste.InfoSelection;
import Cvt.Document;
import Cvt.Graphic.ToolGraph;
import Cvt.Logical.Logical;

import java.util.ArrayList;
import java.util.List;

/**
 * Removes, with deleted tools, the logicals their logicals use that have no tool and that nothing
 * else uses (the messages of deleted transitions...).
 */
public class CmdRemoveDetails extends Command {
    private final InfoSelection _infoSelect;
    private final List<Logical> _removed = new ArrayList<>();
    private boolean _perform = true;

    public CmdRemoveDetails(Document doc, InfoSelection infoSelect) {
        super(doc);
        _infoSelect = infoSelect;
    }

    /**
     * @param perform false to list the logicals to remove without removing them
     */
    public void performRemove(boolean perform) {
        _perform = perform;
    }

    public List<Logical> getRemoved() {
        return _removed;
    }

    @Override
    public void firstdo() {
        // Cleared so that a second firstdo does not list a logical twice.
        _removed.clear();
        java.util.Set<Logical> selected = _infoSelect.getLogicals();
        // False: the logicals of the deleted tools themselves are left out, as the delete removes
        // them.
        for (Logical used : _infoSelect.findLogicalUsed(false)) {
            ToolGraph tg = _doc.getMediator().getGraph(used);
            java.util.Collection<Logical> users = used.getParentUsers();
            // Kept when it has no tool and nothing uses it or only deleted logicals use it: a
            // message used by a deleted transition only.
            if (tg == null && (users == null || selected.containsAll(users))) {
                _removed.add(used);
            }
        }
        // Not performed, the list is still made, and noEffect still reports on it.
        if (_perform) {
            redo();
        }
    }

    @Override
    public void undo() {
        _removed.forEach(_doc.getLogicalManager()::add);
    }

    @Override
    public void redo() {
        _removed.forEach(_doc.getLogicalManager()::remove);
    }

    @Override
    public boolean noEffect() {
        return _removed.isEmpty();
    }
}
