package Risk.Doc;

import Cvt.DocumentAction;

import ETree.Doc.ELogBarrierLaw;

import Risk.Tables.DPanelEditLog;


import javax.swing.JMenu;

/**
 * The actions of a bow-tie document: those of every document, and the table of the barrier laws
 * (Data menu).
 */
public class DDocAction extends DocumentAction {
    public DDocAction(DDoc doc) {
        super(doc);
    }

    @Override
    protected void addDataActions(JMenu data) {
        // One entry is added to the Data menu. The same key titles the table.
        data.add(action("GLOBAL_BARRIER_LAWS", null, e -> showLaws()));
    }

    private void showLaws() {
        // The table lists the logicals of the barrier law type.
        showTable(new DPanelEditLog(getAppl(), ELogBarrierLaw.TYPE), "GLOBAL_BARRIER_LAWS");
    }
}
