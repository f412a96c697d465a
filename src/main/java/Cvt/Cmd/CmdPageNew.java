package Cvt.Cmd;

import Cvt.Document;
import Cvt.Graphic.GraphManager;
import Cvt.Graphic.Page;

/**
 * Adds a page to the document, which becomes the current one when asked.
 */
public class CmdPageNew extends Command {
    private final boolean _setCurrent;
    private int _defaultType;
    private Page _newPage;
    private Page _oldPage;

    /**
     * @param setCurrent true to make the new page the current one
     */
    public CmdPageNew(Document doc, boolean setCurrent) {
        super(doc);
        _setCurrent = setCurrent;
        // With no current page the new page gets manager type 0.
        _defaultType = doc.getCurrentPage() == null ? 0 : doc.getCurrentPage().getMngType();
    }

    /**
     * @param type the manager type of the logicals of the new page
     */
    public void setDefaultType(int type) {
        _defaultType = type;
    }

    public Page getNewPage() {
        return _newPage;
    }

    @Override
    public void firstdo() {
        GraphManager gm = _doc.getGraphicManager();
        _oldPage = gm.getCurrentPage();
        // The name is numbered by the count before adding: with 2 pages the new one is "Page2".
        _newPage = gm.addPage("Page" + gm.getPages().size());
        _newPage.setMngType(_defaultType);
        if (_setCurrent) {
            gm.setCurrentPage(_newPage);
        }
    }

    @Override
    public void undo() {
        GraphManager gm = _doc.getGraphicManager();
        gm.getPages().remove(_newPage);
        // The page that was current comes back even when the new page was never made current.
        gm.setCurrentPage(_oldPage);
    }

    @Override
    public void redo() {
        GraphManager gm = _doc.getGraphicManager();
        gm.getPages().add(_newPage);
        if (_setCurrent) {
            gm.setCurrentPage(_newPage);
        }
    }
}
