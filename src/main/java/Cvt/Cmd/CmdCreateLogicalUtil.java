/*
 * Creates a CourbeControleur for a chart tool: firstdo makes and numbers it once, redo joins it to
 * the tool, registers it and puts the tool on the page, and undo takes these back.
 */
package Cvt.Cmd;

import Cvt.Courbe.CourbeControleur;
import Cvt.Document;
import Cvt.Graphic.Page;
import Cvt.Graphic.ToolGraph;
import Cvt.Logical.Logical;

import Util.Bean.CvtLong;

/**
 * Puts a chart tool on a page with its new logical, a CourbeControleur numbered after the last.
 */
public class CmdCreateLogicalUtil extends Command {
    private final ToolGraph _tool;
    private Page _page;
    private Logical _log;

    public CmdCreateLogicalUtil(Document doc, ToolGraph tool) {
        super(doc);
        _tool = tool;
        // Undo and redo use whatever page is held when they run.
        _page = doc.getCurrentPage();
    }

    public void setCurrentPage(Page page) {
        _page = page;
    }

    public Logical getCreatedLog() {
        return _log;
    }

    @Override
    public void firstdo() {
        _log = new CourbeControleur();
        // Numbered one past the last ID of its type, for example 5 when the last is 4.
        _log.setProperty("ID", new CvtLong(_doc.getLogicalManager().getLastID(CourbeControleur.DATA_TYPE) + 1));
        redo();
    }

    @Override
    public void undo() {
        _page.remove(_tool);
        _doc.getMediator().part(_tool);
        _doc.getLogicalManager().remove(_log);
    }

    @Override
    public void redo() {
        _tool.setParentDoc(_doc);
        _doc.getMediator().join(_tool, _log);
        _doc.getLogicalManager().add(_log);
        _page.add(_tool);
    }
}
