package Cvt.Cmd.CopyPaste;

import Cvt.Graphic.Page;
import Cvt.Graphic.ToolGraph;
import Cvt.Logical.Logical;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The tools memorized by a clipboard command, page by page; it is what a copy puts in the
 * program's clipboard.
 */
public class InfoSelection implements Transferable {
    /**
     * The data handed over is this object itself.
     */
    public static final DataFlavor FLAVOR = new DataFlavor(InfoSelection.class, "GRIF selection");

    private final List<InfoPage> _pages = new ArrayList<>();

    public List<InfoPage> getPages() {
        return _pages;
    }

    public void add(InfoPage page) {
        _pages.add(page);
    }

    public InfoPage getInfoPage(Page page) {
        // Null when no tool of the page was memorized.
        return _pages.stream().filter(p -> p._page == page).findFirst().orElse(null);
    }

    public InfoGraph findInfoGraph(ToolGraph tg) {
        for (InfoPage p : _pages) {
            for (InfoGraph g : p._graphs) {
                if (g._grf == tg) {
                    return g;
                }
            }
        }
        return null;
    }

    /**
     * @return the logicals of the memorized tools
     */
    public Set<Logical> getLogicals() {
        // LinkedHashSet: a logical shared by two tools is listed once, in the order first met.
        Set<Logical> logs = new LinkedHashSet<>();
        _pages.forEach(p -> p._graphs.stream().filter(g -> g._log != null).forEach(g -> logs.add(g._log)));
        return logs;
    }

    /**
     * @param withSelection true to keep the logicals of the memorized tools in the result
     * @return the logicals the logicals of the memorized tools use (in their expressions...)
     */
    public Set<Logical> findLogicalUsed(boolean withSelection) {
        Set<Logical> used = new LinkedHashSet<>();
        Set<Logical> logs = getLogicals();
        // Each logical adds what it uses to the same set.
        logs.forEach(l -> l.findLogicalsUsed(used));
        if (!withSelection) {
            // Without the selection, a logical used by another memorized one is left out, as it
            // goes with its own tool.
            used.removeAll(logs);
        }
        return used;
    }

    @Override
    public DataFlavor[] getTransferDataFlavors() {
        return new DataFlavor[] { FLAVOR };
    }

    @Override
    public boolean isDataFlavorSupported(DataFlavor flavor) {
        return FLAVOR.equals(flavor);
    }

    @Override
    public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException {
        if (!isDataFlavorSupported(flavor)) {
            throw new UnsupportedFlavorException(flavor);
        }
        // This very object, not a copy: later changes to it show in what is pasted.
        return this;
    }
}
