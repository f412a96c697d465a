/*
 * Lists the cases of the document's result bank other than the default one, and lets the user
 * import, compute and view them. The import action's two overrides keep the list model and the
 * bank in step: clearing removes every listed case from the bank before emptying the list, and
 * each added case goes into both. copyToCtrl rebuilds the list from the bank. copyFromCtrl is
 * empty, because the overrides already change the bank as cases are imported.
 */
package Bool.Computation.Ihm;

import Bool.Computation.AlbiziaEngineManager;
import Bool.Doc.BDoc;
import Bool.Doc.BDocAction;

import Computation.Batch.XLSBatchActionImport;
import Computation.Case.CaseAnalysis;
import Computation.ComputeManager;

import Cvt.Action.GrifAbstractAction;
import Cvt.Box.BoxDialogEXPanel;

import Util.Swing.GBC;

import java.awt.Dimension;
import java.awt.event.ActionEvent;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;

/**
 * The batch of a document: the cases of its result bank besides the default one (imported from
 * an XLSX file, one a sheet), each computed on its own.
 */
public class BatchPanel extends BoxDialogEXPanel {
    private final BDoc _doc;
    private final DefaultListModel<CaseAnalysis> _cases = new DefaultListModel<>();
    private final JList<CaseAnalysis> _list = new JList<>(_cases);
    private final XLSBatchActionImport _import;

    public BatchPanel(BDoc doc) {
        _doc = doc;
        _import = new XLSBatchActionImport(_list, doc) {
            @Override
            public void clearCases() {
                // The cases are removed from the bank while the list still holds them; after the
                // clear below, there would be none left to remove.
                for (int i = 0; i < _cases.size(); i++) {
                    _doc.getResultBank().removeCase(_cases.get(i));
                }
                _cases.clear();
            }

            @Override
            public void addCase(CaseAnalysis ca) {
                _doc.getResultBank().addCase(ca);
                _cases.addElement(ca);
            }
        };
    }

    public XLSBatchActionImport getImportAction() {
        return _import;
    }

    public DefaultListModel<CaseAnalysis> getCases() {
        return _cases;
    }

    @Override
    public void doCreate() {
        JToolBar bar = new JToolBar();
        bar.setFloatable(false);
        bar.add(_import);
        bar.add(new GrifAbstractAction("MENU_COMPUTATION_COMPUTE") {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Each selected case is computed in turn, on the calling thread, through compute.
                for (CaseAnalysis ca : _list.getSelectedValuesList()) {
                    compute(ca);
                }
            }
        });
        bar.add(new GrifAbstractAction("MENU_COMPUTATION_RESULTS") {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Only the first selected case is shown, and nothing happens when no case is
                // selected.
                if (_list.getSelectedValue() != null) {
                    BDocAction.showResults(_doc, _list.getSelectedValue());
                }
            }
        });
        JScrollPane scroll = new JScrollPane(_list);
        scroll.setPreferredSize(new Dimension(400, 250));
        add(bar, new GBC(0, 0).setFill(GBC.HORIZONTAL).setWeight(100, 0));
        add(scroll, new GBC(0, 1).setFill(GBC.BOTH).setWeight(100, 100));
    }

    /** Computes the case with its engine. */
    public void compute(CaseAnalysis ca) {
        ((AlbiziaEngineManager) ComputeManager.getEngine(ca.getEngineId())).getCmdCompute(_doc, ca).firstdo();
        // The list is drawn again so its cells follow the case just computed.
        _list.repaint();
    }

    @Override
    public void copyToCtrl() {
        _cases.clear();
        // Its result is not kept here; the next line leaves out the bank's default case by
        // identity, so it never appears in the list.
        BDocAction.getDefaultCase(_doc);
        _doc.getResultBank().getAllCases(ca -> ca != _doc.getResultBank().getDefaultCaseAnalysis()).forEach(_cases::addElement);
    }

    @Override
    public void copyFromCtrl() {
    }
}
