package Risk.Doc;

import Cvt.DocumentAction;
import Cvt.Res.ResCvt;

import ETree.Doc.ELogBarrierLaw;

import Risk.Tables.DPanelEditLog;

import java.awt.Dialog;
import java.awt.Dimension;

import javax.swing.JDialog;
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
        data.add(action("GLOBAL_BARRIER_LAWS", null, e -> showLaws()));
    }

    private void showLaws() {
        DPanelEditLog panel = new DPanelEditLog(getAppl(), ELogBarrierLaw.TYPE);
        panel.doCreate();
        JDialog dlg = new JDialog(getAppl().getFrame(), ResCvt.getString("GLOBAL_BARRIER_LAWS"), Dialog.ModalityType.MODELESS);
        dlg.getContentPane().add(panel);
        dlg.setSize(new Dimension(900, 400));
        dlg.setLocationRelativeTo(getAppl().getFrame());
        dlg.setVisible(true);
    }
}
