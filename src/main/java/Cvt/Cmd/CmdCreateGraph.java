package Cvt.Cmd;

import Cvt.Document;
import Cvt.Graphic.NodeReport;
import Cvt.Graphic.Page;
import Cvt.Graphic.ToolGraph;
import Cvt.Graphic.ToolLink;
import Cvt.Logical.Logical;

import Util.Bean.CvtLong;

/**
 * Puts a new tool on a page with its new logical (made by the mediator, numbered after the last
 * of its type and named from its type); a report shows the logical of the node it observes.
 */
public class CmdCreateGraph extends Command {
    private final Page _page;
    private final ToolGraph _tool;
    private Logical _log;

    public CmdCreateGraph(Document doc, Page page, ToolGraph tool) {
        super(doc);
        _page = page;
        _tool = tool;
    }

    public ToolGraph getTool() {
        return _tool;
    }

    /**
     * @return the logical created with the tool, null for a report
     */
    public Logical getLogical() {
        return _log;
    }

    @Override
    public void firstdo() {
        _tool.setParentDoc(_doc);
        if (!(_tool instanceof NodeReport)) {
            _log = _doc.getMediator().createLogical(_tool);
            // The new number follows the highest of the type: with 4 as the last, the logical gets
            // 5.
            long id = _doc.getLogicalManager().getLastID(_log.getDataType()) + 1;
            _log.setProperty("ID", new CvtLong(id));
            Object name = _log.getProperty("Name");
            // A name the mediator already gave is kept; otherwise it is the base name and the
            // number, for example base name plus "5".
            if (name == null || name.toString().isEmpty()) {
                _log.setProperty("Name", _log.getBaseName() + id);
            }
        }
        // The first do is the redo, after the logical is made once, so redo never makes a second
        // logical.
        redo();
    }

    @Override
    public void undo() {
        _page.remove(_tool);
        if (_tool instanceof ToolLink) {
            ((ToolLink) _tool).disconnect();
        }
        // A report has no logical of its own; it is taken off the node it observes.
        if (_tool instanceof NodeReport) {
            ((NodeReport) _tool).getObserved().removeObserver((NodeReport) _tool);
        }
        // Mediator link and manager entry are taken off only for tools that have a logical.
        if (_log != null) {
            _doc.getMediator().part(_tool);
            _doc.getLogicalManager().remove(_log);
        }
        _doc.getGraphicManager().fireGraphChange(_page, null);
    }

    @Override
    public void redo() {
        // The link may still be connected from the first do; connecting it again would add it
        // twice to the source.
        if (_tool instanceof ToolLink && !((ToolLink) _tool).getSource().getLinks().contains(_tool)) {
            ToolLink l = (ToolLink) _tool;
            l.connect(l.getSource(), l.getDestination());
        }
        // Same guard for a report, so it is never added twice as an observer.
        if (_tool instanceof NodeReport && !((NodeReport) _tool).getObserved().getObservers().contains(_tool)) {
            ((NodeReport) _tool).getObserved().addObserver((NodeReport) _tool);
        }
        if (_log != null) {
            _doc.getMediator().join(_tool, _log);
            _doc.getLogicalManager().add(_log);
        }
        _page.add(_tool);
        _doc.getGraphicManager().fireGraphChange(_page, _tool);
    }
}
