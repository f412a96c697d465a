package Bool.Doc;

import Bool.Computation.AlbiziaEngineManager;
import Bool.Tables.BPanelEditLog;

import Computation.Case.CaseAnalysis;
import Computation.ComputeManager;

import Cvt.DocumentAction;
import Cvt.Logical.LogTypeDefine;
import Cvt.Res.ResCvt;

import java.awt.Dialog;
import java.awt.Dimension;
import java.util.UUID;

import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JMenuBar;

/**
 * The actions of the Boolean documents: a table for each of their types (Data menu), and the
 * Computation menu. They have no drawing.
 */
public class BDocAction extends DocumentAction {
    public BDocAction(BDoc doc) {
        super(doc);
    }

    @Override
    protected void addDataActions(JMenu data) {
        for (LogTypeDefine define : _doc.getLogicalManager().getLogTypeDefines()) {
            if (define.getLogClass() != null) {
                data.add(action(define.getTypeNameKey(), null, e -> showTable(define)));
            }
        }
    }

    private void showTable(LogTypeDefine define) {
        BPanelEditLog panel = new BPanelEditLog(getAppl(), define.getDataType());
        panel.doCreate();
        JDialog dlg = new JDialog(getAppl().getFrame(), ResCvt.getString(define.getTypeNameKey()), Dialog.ModalityType.MODELESS);
        dlg.getContentPane().add(panel);
        dlg.setSize(new Dimension(900, 400));
        dlg.setLocationRelativeTo(getAppl().getFrame());
        dlg.setVisible(true);
    }

    @Override
    protected void addMenus(JMenuBar bar) {
        JMenu compute = menu(bar, "MENU_COMPUTATION");
        compute.add(action("MENU_COMPUTATION_COMPUTE", null, e -> compute()));
    }

    /**
     * @return the default case of the document, made by the engine "arnica" the first time
     */
    public static CaseAnalysis getDefaultCase(BDoc doc) {
        if (doc.getResultBank().getDefaultCaseAnalysis() == null) {
            AlbiziaEngineManager engine = (AlbiziaEngineManager) ComputeManager.getEngine(AlbiziaEngineManager.ID);
            doc.getResultBank().setDefaultCaseAnalysis(engine.createEmptyCaseAnalysis(UUID.randomUUID().toString()));
        }
        return doc.getResultBank().getDefaultCaseAnalysis();
    }

    /** Computes the default case. */
    public void compute() {
        CaseAnalysis ca = getDefaultCase((BDoc) _doc);
        ((AlbiziaEngineManager) ComputeManager.getEngine(ca.getEngineId())).getCmdCompute(_doc, ca).firstdo();
    }
}
