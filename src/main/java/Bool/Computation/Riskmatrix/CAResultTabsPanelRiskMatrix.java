/*
 * Shows a case's results in two read-only tables: one row for each time point of every UFI result
 * (target, time, value, mean), and one row for each point of every RISK result (matrix,
 * consequence, severity, frequency). Both models are made once with the panel. createTabPanels
 * wraps each model in its own tab. applyDigitsFormater empties and refills both from the case each
 * time a number format is applied, so the rows follow the case's current results.
 */
package Bool.Computation.Riskmatrix;

import Bool.Computation.BDDComputeTypes;

import Computation.Case.CAResult;
import Computation.Case.CaseAnalysis;
import Computation.Case.Point.CAPointTimeValue;
import Computation.Ihm.CAResultTabsPanel;

import Cvt.Document;
import Cvt.Res.ResCvt;
import Cvt.TableLog.CvtJXTablePanelResult;
import Cvt.Util.Swing.table.CvtJXTable;

import Util.DigitsFormater;

import javax.swing.table.DefaultTableModel;

/**
 * The result box of a case of the engine "arnica": the values of the targets in time (UFI) and the
 * points of the risk matrices (RISK), besides the files, information and parameters of the case.
 */
public class CAResultTabsPanelRiskMatrix extends CAResultTabsPanel {
    /**
     * The column order must match the rows that applyDigitsFormater builds.
     */
    private final DefaultTableModel _ufi = model("DLG_RESULT_TARGET", "DLG_RESULT_TIME", "DLG_RESULT_VALUE", "DLG_RESULT_MEAN");
    private final DefaultTableModel _risk = model("DLG_RESULT_MATRIX", "DLG_RESULT_TARGET", "DLG_CSQ_SEVERITY", "DLG_CSQ_FREQUENCY");

    public CAResultTabsPanelRiskMatrix(Document doc, CaseAnalysis ca) {
        super(doc, ca);
    }

    private static DefaultTableModel model(String... keys) {
        Object[] names = new Object[keys.length];
        for (int i = 0; i < keys.length; i++) {
            names[i] = ResCvt.getString(keys[i]);
        }
        return new DefaultTableModel(names, 0) {
            @Override
            public boolean isCellEditable(int row, int column) {
                // No cell can be edited; the tables only show results.
                return false;
            }
        };
    }

    public DefaultTableModel getUFIModel() {
        return _ufi;
    }

    public DefaultTableModel getRiskModel() {
        return _risk;
    }

    @Override
    protected void createTabPanels() {
        addTable(_ufi, "DLG_RESULT_TAB_UFI");
        addTable(_risk, "DLG_RESULT_TAB_RISK");
    }

    private void addTable(DefaultTableModel model, String keyTitle) {
        CvtJXTablePanelResult panel = new CvtJXTablePanelResult(new CvtJXTable(model), true);
        panel.setKeyTitle(keyTitle);
        _allTabs.addAvailableTab(panel);
    }

    /** Fills the tables from the results of the case, their numbers written with the formatter. */
    @Override
    protected void applyDigitsFormater(DigitsFormater df) {
        // Both tables are emptied first, so that applying a format again does not add the rows a
        // second time.
        _ufi.setRowCount(0);
        _risk.setRowCount(0);
        for (CAResult<?> r : _ca.getCAResults()) {
            // The type is checked for every point; results of any other type, such as OMEGA25, add
            // no row.
            for (Object pt : r) {
                if (r.getComputeType() == BDDComputeTypes.UFI) {
                    CAPointTimeValue p = (CAPointTimeValue) pt;
                    // Index 2 is the mean, the third number of each line that the engine's results
                    // gave for the point.
                    _ufi.addRow(new Object[] { r.getTarget(), df.formatValue(p.getTime()), df.formatValue(p.getValue()),
                            df.formatValue((Double) p.getValue(2, _ca.getParams())) });
                } else if (r.getComputeType() == BDDComputeTypes.RISK) {
                    CAPointRiskMatrix p = (CAPointRiskMatrix) pt;
                    // The result's target is the matrix. Indexes 0 and 1 are severity and
                    // frequency; the frequency bounds, at 2 and 3, are not shown.
                    _risk.addRow(new Object[] { r.getTarget(), p.getConsequence(), df.formatValue((Double) p.getValue(0, _ca.getParams())),
                            df.formatValue((Double) p.getValue(1, _ca.getParams())) });
                }
            }
        }
    }

    @Override
    protected String getHTMLInfo() {
        // The message takes the case's displayed name and the date of its last computation.
        return "<html>" + ResCvt.msgFormat("DLG_RESULT_INFO", _ca.getDisplayedName(), _ca.getLastComputing()) + "</html>";
    }
}
