/*
 * Sets whether the title-block box of a page is shown, giving the page a LogPage when it has none.
 * setCurrentPage must be called before firstdo, which looks up the logical joined to the page's
 * ToolPage, saves its DisplayBox value, then applies the change through redo.
 */
package Cvt.Cmd.Footer;

import Cvt.Cmd.Command;
import Cvt.Document;
import Cvt.Graphic.Page;
import Cvt.Graphic.ToolPage;
import Cvt.Logical.LogPage;

import Util.Bean.CvtBool;
import Util.Bean.CvtLong;

/**
 * Shows or hides the box of the title block of a page; the page gets its title block (LogPage)
 * first when it has none.
 */
public class CmdModifyFooterPage extends Command {
    private Page _page;
    private boolean _displayBox = true;
    private LogPage _logPage;
    private boolean _created = false;
    private Object _oldDisplayBox;

    public CmdModifyFooterPage(Document doc) {
        super(doc);
    }

    public void setCurrentPage(Page page) {
        _page = page;
    }

    public void setDisplayBox(boolean displayBox) {
        _displayBox = displayBox;
    }

    public LogPage getLogPage() {
        return _logPage;
    }

    @Override
    public void firstdo() {
        ToolPage tp = _page.getToolPage();
        tp.setParentDoc(_doc);
        _logPage = (LogPage) _doc.getMediator().getLogical(tp);
        if (_logPage == null) {
            _logPage = new LogPage();
            // The new ID is one above what getLastID returns for the type: with 4 it gets 5.
            _logPage.setProperty("ID", new CvtLong(_doc.getLogicalManager().getLastID(LogPage.DATA_TYPE) + 1));
            _created = true;
        }
        // May be null when the property was never set; undo puts that value back as it was.
        _oldDisplayBox = _logPage.getProperty("DisplayBox");
        redo();
    }

    @Override
    public void undo() {
        _logPage.setProperty("DisplayBox", _oldDisplayBox);
        // Only a LogPage this command created is parted and removed; an existing one keeps its
        // join and just gets its old value back.
        if (_created) {
            _doc.getMediator().part(_page.getToolPage());
            _doc.getLogicalManager().remove(_logPage);
        }
    }

    @Override
    public void redo() {
        if (_created) {
            // Redone on each redo because undo parted and removed the created LogPage.
            _doc.getMediator().join(_page.getToolPage(), _logPage);
            _doc.getLogicalManager().add(_logPage);
        }
        _logPage.setProperty("DisplayBox", new CvtBool(_displayBox));
    }
}
