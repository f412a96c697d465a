/*
 * Lists a case's parameters as name and value rows. The case's properties come first, in map
 * order, then one row per model modifier, named after its logical and property key. Rows are built
 * only when buildModel is called, so setCaseAnalysis alone leaves the rows as they were.
 */
package Computation.Ihm;

import Computation.Batch.DefaultModelModifier;
import Computation.Case.CaseAnalysis;

import Cvt.Res.ResCvt;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.table.AbstractTableModel;

/**
 * The parameters of a case, one a row: its options ("Aralia/Times"...), then the changes it makes
 * to the document ("Failure mode FM1: Law").
 */
public class CAParamsTableModel extends AbstractTableModel {
    private static final String[] COLUMNS = { "DLG_CA_PARAM_NAME", "DLG_CA_PARAM_VALUE" };
    private CaseAnalysis _ca;
    private final List<Object[]> _rows = new ArrayList<>();

    public void setCaseAnalysis(CaseAnalysis ca) {
        _ca = ca;
    }

    /** Reads the rows again from the case. */
    public void buildModel() {
        // Clearing first means a model with no case shows an empty table.
        _rows.clear();
        if (_ca == null) {
            return;
        }
        for (Map.Entry<String, Object> e : _ca.getParams().getProperties().entrySet()) {
            _rows.add(new Object[] { e.getKey(), e.getValue() });
        }
        // A case may have no modifiers at all, so the null check guards this part.
        if (_ca.getParams().getModelModifiers() != null) {
            for (DefaultModelModifier m : _ca.getParams().getModelModifiers().getModifiers()) {
                // A modifier row reads as the logical's user name, ": ", then the property key,
                // for example "Failure mode FM1: Law".
                _rows.add(new Object[] { m.getLogical().getUserUnderstandableName() + ": " + m.getPropertyKey(), m.getValue() });
            }
        }
    }

    @Override
    public int getRowCount() {
        return _rows.size();
    }

    @Override
    public int getColumnCount() {
        return COLUMNS.length;
    }

    @Override
    public String getColumnName(int column) {
        return ResCvt.getString(COLUMNS[column]);
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        Object v = _rows.get(rowIndex)[columnIndex];
        // A null value shows as an empty cell, and any other value as its toString.
        return v == null ? "" : v.toString();
    }
}
