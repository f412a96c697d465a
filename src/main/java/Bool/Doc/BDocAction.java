package Bool.Doc;

import Bool.Computation.AlbiziaEngineManager;
import Bool.Computation.Ihm.BatchPanel;
import Bool.Computation.Ihm.BoolParametersPanel;
import Bool.Computation.Riskmatrix.CAResultTabsPanelRiskMatrix;
import Bool.Tables.BPanelEditLog;

import Computation.Case.CaseAnalysis;
import Computation.ComputeManager;
import Computation.Export.CAExportPanel;
import Computation.Export.CAExportXLS;
import Computation.Ihm.LoadCasesBoxWaiting;

import Cvt.Appl;
import Cvt.Box.DefaultBoxDialogEx;
import Cvt.DocumentAction;
import Cvt.Logical.LogTypeDefine;
import Cvt.Res.ResCvt;

import Util.File.FileChooserUtility;
import Util.Swing.CvtOptionPane;

import java.io.File;
import java.io.IOException;

import javax.swing.JMenu;
import javax.swing.JMenuBar;

/**
 * The actions of the Boolean documents: a table for each of their types (Data menu), and the
 * Computation menu. They have no drawing.
 */
public class BDocAction extends DocumentAction {
    /** the id of the default case, the name of its folder in the result bank's */
    public static final String DEFAULT_CASE_ID = "default";

    /**
     * The document must be a BDoc: the computation actions cast _doc to BDoc.
     */
    public BDocAction(BDoc doc) {
        super(doc);
    }

    @Override
    protected void addDataActions(JMenu data) {
        // Only types with a logical class get an entry in the Data menu. Each lambda keeps its own
        // define, because the loop variable is a fresh variable on each pass.
        for (LogTypeDefine define : _doc.getLogicalManager().getLogTypeDefines()) {
            if (define.getLogClass() != null) {
                data.add(action(define.getTypeNameKey(), null, e -> showTable(define)));
            }
        }
    }

    private void showTable(LogTypeDefine define) {
        showTable(new BPanelEditLog(getAppl(), define.getDataType()), define.getTypeNameKey());
    }

    @Override
    protected void addMenus(JMenuBar bar) {
        JMenu compute = menu(bar, "MENU_COMPUTATION");
        compute.add(action("MENU_COMPUTATION_PARAMETERS", null, e -> new DefaultBoxDialogEx(getAppl().getFrame(), new BoolParametersPanel(_doc)).DoModal()));
        compute.add(action("MENU_COMPUTATION_COMPUTE", null, e -> compute()));
        compute.add(action("MENU_COMPUTATION_RESULTS", null, e -> showResults((BDoc) _doc, getDefaultCase((BDoc) _doc))));
        compute.add(action("MENU_COMPUTATION_EXPORT", null, e -> export()));
        compute.add(action("MENU_COMPUTATION_BATCH", null, e -> new DefaultBoxDialogEx(getAppl().getFrame(), new BatchPanel((BDoc) _doc)).DoModal()));
    }

    /**
     * @return the default case of the document, made by the engine "arnica" the first time (the
     *         same id each time, so that it finds the files saved beside the document)
     */
    public static CaseAnalysis getDefaultCase(BDoc doc) {
        // The case is made once and kept in the result bank, so later calls return that same case.
        // Its fixed id lets it find the results saved beside the document.
        if (doc.getResultBank().getDefaultCaseAnalysis() == null) {
            AlbiziaEngineManager engine = (AlbiziaEngineManager) ComputeManager.getEngine(AlbiziaEngineManager.ID);
            doc.getResultBank().setDefaultCaseAnalysis(engine.createEmptyCaseAnalysis(DEFAULT_CASE_ID));
        }
        return doc.getResultBank().getDefaultCaseAnalysis();
    }

    /** Shows the results of the case in their box, read back first when they are saved. */
    public static void showResults(BDoc doc, CaseAnalysis ca) {
        // The saved results are read back before the result box opens, so it shows them.
        new LoadCasesBoxWaiting(doc, ca, null).DoModal();
        new DefaultBoxDialogEx(Appl.getAppl().getFrame(), new CAResultTabsPanelRiskMatrix(doc, ca)).DoModal();
    }

    /** Writes results of the default case, chosen by the user, to an XLSX file. */
    public void export() {
        CAExportPanel panel = new CAExportPanel();
        panel._ca = getDefaultCase((BDoc) _doc);
        // The results are loaded before the panel is shown, so the choice is made on what is
        // saved.
        new LoadCasesBoxWaiting(_doc, panel._ca, null).DoModal();
        panel._doc = _doc;
        // The dialog returns false when the user cancels, and then nothing is written.
        if (!new DefaultBoxDialogEx(getAppl().getFrame(), panel).DoModal()) {
            return;
        }
        File f = FileChooserUtility.chooserSaveAsFile(getAppl().getFrame(), "xlsx", null);
        // f is null when the user cancels the file chooser.
        if (f != null) {
            try {
                CAExportXLS.write(panel._ca, panel.selection, f);
            } catch (IOException ex) {
                // A write failure is shown to the user and not thrown on.
                CvtOptionPane.showErrorDialog(getAppl().getFrame(), ResCvt.getString("DLG_MSG_FILE_SAVE_ERROR") + " : " + ex.getMessage());
            }
        }
    }

    /** Computes the default case. */
    public void compute() {
        // The engine is looked up by the id the case holds, so a case made by another engine is
        // computed by that engine.
        CaseAnalysis ca = getDefaultCase((BDoc) _doc);
        ((AlbiziaEngineManager) ComputeManager.getEngine(ca.getEngineId())).getCmdCompute(_doc, ca).firstdo();
    }
}
