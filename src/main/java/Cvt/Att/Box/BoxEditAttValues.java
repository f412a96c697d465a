/*
 * Dialog that edits attribute values on a set of logicals by delegating to one PanelEditAttValues:
 * creation, copy to and from the controls, and cancel are all forwarded to that panel. init
 * prepares the panel with the manager, commands, attributes and logicals, then builds the title.
 */
package Cvt.Att.Box;

import Cvt.Att.Attribut;
import Cvt.Cmd.CmdArray;
import Cvt.Logical.DataManager;
import Cvt.Logical.Logical;
import Cvt.Res.ResCvt;

import Util.BoxDialog.BoxDialogEX;
import Util.Exception.DialogException;

import java.util.Collection;
import java.util.Set;

import javax.swing.JFrame;

public class BoxEditAttValues extends BoxDialogEX {

	PanelEditAttValues panel;

	public BoxEditAttValues(JFrame parent) {
		super(parent);
	}
	
	public void init(DataManager mng, CmdArray cmds, Collection<Logical> affectedLogs, Set<Attribut> attSet) {
		// Created here or in doCreate, whichever runs first, and reused by later calls.
		if (panel == null) panel = new PanelEditAttValues();
		panel.init(mng, cmds, attSet, affectedLogs);

		StringBuilder title = new StringBuilder();
		title.append(ResCvt.getString("GLOBAL_ATTRIBUTS"));
		// Only a single logical adds its name; with two or more, the title is just the attributes
		// label.
		if (affectedLogs.size() == 1) {
			title.append(" - ").append(affectedLogs.iterator().next().getUserUnderstandableName());
		}
		setTitle(title.toString());
	}
	
	@Override protected void doCreate() {
		if (panel == null) panel = new PanelEditAttValues();
		panel.doCreate();
		classicInit(panel);
	}

	@Override protected void copyToCtrl()   { panel.copyToCtrl(); }
	@Override protected void copyFromCtrl() throws DialogException { panel.copyFromCtrl(); }

	@Override protected void onCancel() {
		// The panel handles its own cancel before the dialog's cancel runs.
		panel.onCancel();
		super.onCancel();
	}
	
	public PanelEditAttValues getPanel() { return this.panel; }

}
