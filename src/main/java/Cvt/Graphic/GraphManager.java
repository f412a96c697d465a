package Cvt.Graphic;

import Cvt.Document;
import Cvt.Logical.Event.LogEvent;
import Cvt.Logical.Event.LogListener;
import Cvt.Mediator;

import Util.IO.IndentWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;

/**
 * The pages of a document and their tools. It listens to the logicals (through its
 * GraphManagerLogListener) and tells its own listeners, the view, what graphic changed.
 */
public class GraphManager implements LogListener {
    private final Document _doc;
    private final List<Page> _pages = new ArrayList<>();
    private Page _currentPage;
    /**
     * Every LogListener call below is handed to this listener unchanged, in the same order.
     */
    private final GraphManagerLogListener _logListener = new GraphManagerLogListener(this);
    private final List<BiConsumer<Page, ToolGraph>> _graphListeners = new ArrayList<>();

    public GraphManager(Document doc) {
        _doc = doc;
    }

    public Document getDocument() {
        return _doc;
    }

    public Mediator getMediator() {
        return _doc.getMediator();
    }

    /**
     * Makes the first page of a new document.
     */
    public void initGraphicPattern() {
        _pages.clear();
        // The page made here becomes the current page, and it is then the only page.
        _currentPage = addPage("Page1");
    }

    public Page addPage(String name) {
        Page page = new Page(name);
        _pages.add(page);
        return page;
    }

    public List<Page> getPages() {
        // The live list, not a copy: adding or removing here changes the document's pages.
        return _pages;
    }

    public Page getCurrentPage() {
        return _currentPage;
    }

    public void setCurrentPage(Page page) {
        // The listeners are told with a null tool, so the whole page is redrawn.
        _currentPage = page;
        fireGraphChange(page, null);
    }

    /** Selects or unselects every tool of the page. */
    public void setSelectAllGraph(Page page, boolean selected) {
        page.getTools().forEach(tg -> tg.setSelected(selected));
        fireGraphChange(page, null);
    }

    /**
     * Listens to the graphic changes: the page and the tool changed (null for the whole page).
     */
    public void addGraphListener(BiConsumer<Page, ToolGraph> l) {
        _graphListeners.add(l);
    }

    public void removeGraphListener(BiConsumer<Page, ToolGraph> l) {
        // Removes one registration only; a listener added twice is still told once more.
        _graphListeners.remove(l);
    }

    /** Tells the listeners that the tool of the page changed (null: the whole page). */
    public void fireGraphChange(Page page, ToolGraph tg) {
        // Goes over a copy, so a listener may add or remove listeners while it is told without a
        // ConcurrentModificationException.
        new ArrayList<>(_graphListeners).forEach(l -> l.accept(page, tg));
    }

    public void writeExternalXML(IndentWriter out) throws IOException {
        for (Page page : _pages) {
            // Pages are written in list order, so reading them back keeps that order.
            page.writeExternalXML(out);
        }
    }

    //---------------------------------------------------------------- LogListener
    @Override
    public void willBeAdded(LogEvent... evts) {
        _logListener.willBeAdded(evts);
    }

    @Override
    public void added(LogEvent... evts) {
        _logListener.added(evts);
    }

    @Override
    public void willBeRemoved(LogEvent... evts) {
        _logListener.willBeRemoved(evts);
    }

    @Override
    public void removed(LogEvent... evts) {
        _logListener.removed(evts);
    }

    @Override
    public void willBeModified(LogEvent... evts) {
        _logListener.willBeModified(evts);
    }

    @Override
    public void modified(LogEvent... evts) {
        _logListener.modified(evts);
    }

    @Override
    public void modified(int type) {
        _logListener.modified(type);
    }

    @Override
    public void structureChange(int type) {
        _logListener.structureChange(type);
    }
}
