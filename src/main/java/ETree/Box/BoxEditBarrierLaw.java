/*
 * Lays out the barrier law dialog as the inherited name and number block, the to-study check box
 * under it and the description panel filling the rest. It then maps the law's barrier type to that
 * box and back. copyFromCtrl leaves its reading in _barrierType for the caller and does not write
 * it to the law.
 */
package ETree.Box;

import Cvt.Box.BoxEditLogNameIDDesc;

import ETree.Doc.ELogBarrierLaw;
import ETree.Doc.ELogBarrierLaw.BarrierType;

import Cvt.Res.ResCvt;

import Util.Exception.DialogException;
import Util.Swing.CvtJPanel;
import Util.Swing.GBC;

import java.awt.Window;

import javax.swing.JCheckBox;
import javax.swing.JComponent;

/**
 * The dialog editing a barrier law: its name, number, description, and whether the barrier is
 * still to study. The type read is left in _barrierType.
 */
public class BoxEditBarrierLaw extends BoxEditLogNameIDDesc {
    protected JCheckBox _ctrlToStudy;

    public BarrierType _barrierType;

    public BoxEditBarrierLaw(Window parent) {
        super(parent);
    }

    @Override
    protected void createCtrlComponents() {
        super.createCtrlComponents();
        _ctrlToStudy = new JCheckBox(ResCvt.getString("DLG_BARRIER_TO_STUDY"));
    }

    @Override
    protected JComponent createPanel() {
        CvtJPanel panel = new CvtJPanel();
        panel.add(super.createPanel(), new GBC(0, 0).setFill(GBC.HORIZONTAL).setWeight(100, 0));
        panel.add(_ctrlToStudy, new GBC(0, 1).setInsets(5).setAnchor(GBC.WEST));
        panel.add(createDescPanel(), new GBC(0, 2).setFill(GBC.BOTH).setWeight(100, 100));
        return panel;
    }

    @Override
    protected void copyToCtrl() {
        super.copyToCtrl();
        // A null type and EXISTING both leave the box unchecked.
        _ctrlToStudy.setSelected(((ELogBarrierLaw) _log).getBarrierType() == BarrierType.TOSTUDY);
    }

    @Override
    protected void copyFromCtrl() throws DialogException {
        super.copyFromCtrl();
        // An unchecked box always reads as EXISTING, so a law that had no type comes back EXISTING
        // once the dialog is accepted.
        _barrierType = _ctrlToStudy.isSelected() ? BarrierType.TOSTUDY : BarrierType.EXISTING;
    }
}
