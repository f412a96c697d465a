/*
 * Deletes the flagged tools of every page and puts them back on undo. firstdo takes a new flag,
 * marks the user's selection, memorizes the flagged tools page by page with their indices,
 * logicals and observed nodes, then runs redo only when some page was memorized. redo and undo
 * both work from that memorized selection, so it must not change between them; noEffect reports
 * whether anything was deleted.
 */
package Cvt.Cmd.CopyPaste;

import Cvt.Document;
import Cvt.Graphic.NodeReport;
import Cvt.Graphic.ToolGraph;
import Cvt.Graphic.ToolLink;

import java.util.ArrayList;
import java.util.List;

/**
 * Deletes the tools selected and what goes with them (the links and reports of a node), with
 * their logicals.
 */
public abstract class CmdClipboardDelete extends CmdClipboardSelection {
    private boolean _done = false;

    public CmdClipboardDelete(Document doc) {
        super(doc);
    }

    /**
     * @return true when there is something to delete
     */
    protected boolean verifyDeletable() {
        return !_infoSelect.getPages().isEmpty();
    }

    @Override
    public void firstdo() {
        resetFlag();
        select();
        memorizeData();
        // When no page holds a flagged tool, nothing is removed and noEffect returns true, so the
        // command changes nothing.
        _done = verifyDeletable();
        if (_done) {
            redo();
        }
    }

    private List<InfoGraph> getInfos() {
        List<InfoGraph> infos = new ArrayList<>();
        _infoSelect.getPages().forEach(p -> infos.addAll(p.getGraphs()));
        return infos;
    }

    @Override
    public void redo() {
        List<InfoGraph> infos = getInfos();
        // the links first, while their nodes are there
        infos.sort((a, b) -> Boolean.compare(!(a._grf instanceof ToolLink), !(b._grf instanceof ToolLink)));
        for (InfoGraph info : infos) {
            ToolGraph tg = info._grf;
            tg.getParentPage().remove(tg);
            tg.setSelected(false);
            if (tg instanceof ToolLink) {
                ((ToolLink) tg).disconnect();
            }
            if (tg instanceof NodeReport) {
                info._obs.removeObserver((NodeReport) tg);
            }
            // Reports are memorized with a null logical, so only other tools are parted from their
            // logical and lose it from the manager.
            if (info._log != null) {
                _doc.getMediator().part(tg);
                _doc.getLogicalManager().remove(info._log);
            }
        }
        _doc.getGraphicManager().fireGraphChange(_page, null);
    }

    @Override
    public void undo() {
        for (InfoPage page : _infoSelect.getPages()) {
            for (InfoGraph info : page.getGraphs()) {
                ToolGraph tg = info._grf;
                if (info._log != null) {
                    _doc.getLogicalManager().add(info._log);
                    _doc.getMediator().join(tg, info._log);
                }
                if (tg instanceof NodeReport) {
                    info._obs.addObserver((NodeReport) tg);
                }
                // Tools of a page are memorized in ascending index order, so reinserting in that
                // order restores each place: tools removed from 2 and 5 go back to 2, then 5.
                page.getPage().add(info._index, tg);
            }
        }
        // Links reconnect only after every tool is back on its page, so both their ends exist
        // again.
        for (InfoGraph info : getInfos()) {
            if (info._grf instanceof ToolLink) {
                ToolLink l = (ToolLink) info._grf;
                l.connect(l.getSource(), l.getDestination());
            }
        }
        _doc.getGraphicManager().fireGraphChange(_page, null);
    }

    @Override
    public boolean noEffect() {
        return !_done;
    }
}
