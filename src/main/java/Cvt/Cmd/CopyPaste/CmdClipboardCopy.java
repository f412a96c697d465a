package Cvt.Cmd.CopyPaste;

import Cvt.Document;
import Cvt.Graphic.NodeReport;
import Cvt.Graphic.Page;
import Cvt.Graphic.ToolGraph;
import Cvt.Graphic.ToolLink;
import Cvt.Graphic.ToolNode;
import Cvt.Logical.Logical;
import Cvt.Mediator;

import java.awt.Graphics2D;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.Transferable;
import java.awt.image.BufferedImage;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Copies the current selection, plus the graphic tools of the logicals it uses, into the
 * application clipboard, and optionally a page image into the system clipboard.
 */
public class CmdClipboardCopy extends CmdClipboardSelection {

	private final Clipboard _clipboard;
	private boolean _copyImgToSystemClipBoard = true;

	public CmdClipboardCopy(Document doc) {
		this(doc, doc.getAppl().getClipboard());
	}
	public CmdClipboardCopy(Document doc, Clipboard clipboard) {
		super(doc);
		_clipboard = clipboard;
	}

	public void setCopyImgToSystemClipBoard(boolean b) {_copyImgToSystemClipBoard = b;}

	@Override
	public void redo() {}
	@Override
	public void undo() { }

	/**
	 * Cette Commande ne pourra pas être annulée.
	 */
	@Override
	public boolean isUndoable() {return false;}
	@Override
	public void firstdo() {
		// The image is taken before the selection flags are reset, so it shows the page as it is
		// now.
		if(_copyImgToSystemClipBoard) copyToSystemClipBoard();

		resetFlag();

		select();
		memorizeData();
		memorizedExtended();

		// The owner argument is null, so no lostOwnership notification is received.
		_clipboard.setContents(_infoSelect,null);
	}
	/**
	 * returns if the given tool graph has to be memorized by the copy action
	 */
	@Override
	protected boolean isToMemorized(ToolGraph grf) {
		boolean isToCopy = grf.getFlag()==_flag;
		// Both ends are checked through isToMemorized, so a link whose node is not flagged, or
		// whose node is an unselected link, is dropped.
		if(isToCopy && (grf instanceof ToolLink)) { // a link can be copied only if its two nodes are also to be copied and, on the current page, only if it is selected.
			if(grf.getParentPage() == _page && !grf.isSelected()) return false;
			ToolLink lk = (ToolLink) grf;
			ToolNode src = lk.getSource(), dst = lk.getDestination();
			if(!isToMemorized(src) || !isToMemorized(dst))
				return false;
		}
		return isToCopy;
	}
	/**
	 * Adds to the copied data the graphic tools of the logicals used by the selection that are not already copied.
	 * If graphic tool is a node report its observed data will be copied too.
	 */
	private void memorizedExtended() {
		Set<Logical> logicalUsed = _infoSelect.findLogicalUsed(false);
		final Map<Page,Set<ToolGraph>> grphToAdd = new HashMap<>();

		final Mediator med = getDoc().getMediator();
		for(Logical used : logicalUsed) {
			ToolGraph originGrf = med.getGraph(used);
			// Logicals with no graphic tool are skipped, as are those whose tool is already in the
			// copied data.
			if(originGrf==null) continue;

			InfoGraph info = _infoSelect.findInfoGraph(originGrf);
			if(info != null) continue;

			Set<ToolGraph> set = grphToAdd.computeIfAbsent(originGrf.getParentPage(), k -> new HashSet<>());
			set.add(originGrf);
		}

		grphToAdd.forEach((page,set) -> {
			InfoPage iPg = _infoSelect.getInfoPage(page);
			if(iPg==null) {iPg = new InfoPage(page);_infoSelect.add(iPg);}
			final InfoPage infoPage = iPg;

			// The position of each tool on its page is cached once, so adding N tools costs one
			// pass over the page rather than N lookups.
			final Map<ToolGraph, Integer> pageIndexesCache=new HashMap<>();
			final int size = page.size();
			for(int i = 0; i < size; ++i) {
				ToolGraph grf = page.graphAt(i);
				pageIndexesCache.put(grf, i);
			}

			set.forEach(tg -> {
				final InfoGraph iGrf = infoPage.add(pageIndexesCache.get(tg), tg);
				iGrf._log = med.getLogical(tg);
				// Tools added here were not picked by the user, only pulled in as dependencies.
				iGrf._userSelectionPropaged = false;
				if(tg instanceof NodeReport) iGrf._obs = ((NodeReport)tg).getObserved();
			});
		});
	}

	/**
	 * copies a snapshot image of the current page to the system clipboard
	 */
	protected final void copyToSystemClipBoard() {
		boolean exportAsSVG=false;
		if(!exportAsSVG) {
			// Renders the current page at twice its scale; a null image leaves the system
			// clipboard unchanged.
			final BufferedImage image = _doc.getGraphicManager().getCurrentPage().getImage(true, 2.0);
			if (image == null) return;

			final TransferableImage t = new TransferableImage(image);
			copyImageToSystemClipBoard(t);

		} else {
			final Graphics2D g2D = _doc.getGraphicManager().getCurrentPage().getGraphics(true);
			if (g2D == null) return;

			final Transferable t = new SVGTransferable(g2D);
			copyImageToSystemClipBoard(t);
		}
	}
	public static void copyImageToSystemClipBoard(Transferable t) {
		if(t==null) return;
		final Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
		clipboard.setContents(t, null);
	}


}
