package Cvt.Cmd.CopyPaste;

import Cvt.Graphic.Page;
import Cvt.Graphic.ToolGraph;

import java.util.ArrayList;
import java.util.List;

/**
 * The tools of a page memorized by a clipboard command, in the order of the page.
 */
public class InfoPage {
    final Page _page;
    final List<InfoGraph> _graphs = new ArrayList<>();

    public InfoPage(Page page) {
        _page = page;
    }

    public Page getPage() {
        return _page;
    }

    public List<InfoGraph> getGraphs() {
        return _graphs;
    }

    /**
     * Memorizes the tool at its index in the page.
     *
     * @return the new information on the tool
     */
    public InfoGraph add(int index, ToolGraph tg) {
        InfoGraph info = new InfoGraph(index, tg);
        int i = 0;
        // Stops at the first tool with an index not below the new one, keeping the list in rising
        // index order: indexes 1, 4 and a new 3 give 1, 3, 4.
        while (i < _graphs.size() && _graphs.get(i)._index < index) {
            i++;
        }
        _graphs.add(i, info);
        return info;
    }
}
