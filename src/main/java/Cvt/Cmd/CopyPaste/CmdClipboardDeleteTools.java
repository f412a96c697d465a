/*
 * Deletes an explicit set of graphic tools instead of the user's selection, by marking each one
 * with the command's flag. When details display is enabled, a remove-details command is run first,
 * and the deletion is refused if that command had no effect.
 */
package Cvt.Cmd.CopyPaste;

import Cvt.Cmd.Remove.CmdRemoveDetails;
import Cvt.Document;
import Cvt.Graphic.ToolGraph;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

public class CmdClipboardDeleteTools extends CmdClipboardDelete {

	/**
	 * A LinkedHashSet keeps the order the tools were given and drops duplicates.
	 */
	private Set<ToolGraph> _tools;

	private boolean displayDetails = false;
	private CmdRemoveDetails _cmdRemove;

	public CmdClipboardDeleteTools(Document doc, ToolGraph... tgs) {
		super(doc);
		_tools = new LinkedHashSet<>();
		for(ToolGraph tg : tgs) _tools.add(tg);
	}
	public CmdClipboardDeleteTools(Document doc, Collection<? extends ToolGraph> tgs) {
		this(doc, tgs.toArray(new ToolGraph[0]));
	}

	public void setDisplayDetails(boolean displayDetails) {
		this.displayDetails = displayDetails;
	}

	@Override
	protected boolean verifyDeletable() {
		boolean deletable = super.verifyDeletable();
		if(!deletable) return false;
		if(displayDetails) {
			_cmdRemove = new CmdRemoveDetails(_doc, _infoSelect);
			_cmdRemove.performRemove(false);
			_cmdRemove.firstdo();
			// A remove-details run with no effect makes this return false, so the deletion does
			// not go ahead.
			return !_cmdRemove.noEffect();
		}
		return true;
	}
	@Override
	protected void select() {
		_tools.forEach(tg->tg.propageFlag(_flag, null));
	}
	@Override
	protected boolean isUserSelectionStrict(ToolGraph tg) {
		return _tools.contains(tg) || super.isUserSelectionStrict(tg);
	}
	@Override
	public void undo() {
		super.undo();
		// Only set when details were displayed during verifyDeletable, so it is undone and redone
		// together with the deletion.
		if(_cmdRemove != null) _cmdRemove.undo();
	}
	@Override
	public void redo() {
		super.redo();
		if(_cmdRemove != null) _cmdRemove.redo();
	}
}
