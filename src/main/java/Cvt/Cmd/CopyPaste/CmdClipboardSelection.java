package Cvt.Cmd.CopyPaste;

import Cvt.Cmd.Command;
import Cvt.Document;
import Cvt.Graphic.Page;
import Cvt.Graphic.ToolGraph;

/**
 * A command on the tools the user selected on the current page and on what goes with them: the
 * tools are marked with a new flag (select), then those to keep are memorized page by page
 * (memorizeData).
 */
public abstract class CmdClipboardSelection extends Command {
    /**
     * Shared by all selection commands; each resetFlag takes the next value, so a flag is never
     * taken twice.
     */
    private static long __lastFlag = 0;

    protected InfoSelection _infoSelect = new InfoSelection();
    protected long _flag;
    protected Page _page;

    public CmdClipboardSelection(Document doc) {
        super(doc);
        _page = doc.getCurrentPage();
    }

    /** Takes a new flag, which no tool has yet, and forgets what was memorized. */
    protected void resetFlag() {
        _flag = ++__lastFlag;
        // A new InfoSelection, so a second firstdo does not add to what an earlier one memorized.
        _infoSelect = new InfoSelection();
    }

    /**
     * @return true: marking and memorizing the selection changes nothing in the document, so a
     * copy leaves its undo list and modified flag as they were; a delete says whether it was done
     */
    @Override
    public boolean noEffect() {
        return true;
    }

    /** Marks the tools the user selected on the current page. */
    protected void select() {
        // propageFlag marks the selected tool and what goes with it, which can lie on other pages.
        _page.getTools().stream().filter(ToolGraph::isSelected).forEach(tg -> tg.propageFlag(_flag, null));
    }

    /**
     * @return true when the tool is to be memorized: it has the flag
     */
    protected boolean isToMemorized(ToolGraph grf) {
        return grf.getFlag() == _flag;
    }

    /**
     * @return true when the user picked the tool himself
     */
    protected boolean isUserSelectionStrict(ToolGraph tg) {
        return tg.getParentPage() == _page && tg.isSelected();
    }

    /** Memorizes the tools to keep, with their logicals, page by page. */
    protected void memorizeData() {
        // All the pages are read, not only the current one, since marked tools may be elsewhere.
        for (Page page : _doc.getGraphicManager().getPages()) {
            InfoPage info = null;
            // i is the place of the tool in its page, used by undo to put it back there.
            for (int i = 0; i < page.size(); i++) {
                ToolGraph tg = page.graphAt(i);
                if (isToMemorized(tg)) {
                    // An InfoPage is made only for a page with a marked tool, so no page is
                    // memorized empty.
                    if (info == null) {
                        info = new InfoPage(page);
                        _infoSelect.add(info);
                    }
                    InfoGraph ig = info.add(i, tg);
                    // A report gets no logical, so a delete neither parts it nor removes a logical
                    // for it.
                    ig._log = tg instanceof Cvt.Graphic.NodeReport ? null : _doc.getMediator().getLogical(tg);
                    // True only for tools selected on the current page.
                    ig._userSelectionPropaged = isUserSelectionStrict(tg);
                    if (tg instanceof Cvt.Graphic.NodeReport) {
                        ig._obs = ((Cvt.Graphic.NodeReport) tg).getObserved();
                    }
                }
            }
        }
    }

    public InfoSelection getInfoSelection() {
        return _infoSelect;
    }
}
