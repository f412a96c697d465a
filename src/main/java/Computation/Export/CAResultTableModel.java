/*
 * Holds the rows of an export choice, which may come from several cases. Each row keeps three
 * things: the result's path, the result itself and the case that owns it. addCAResults turns paths
 * into rows and skips any result already present. getValueAt then shows the path's data type,
 * compute type and target. Every change fires a full data change so the table redraws.
 */
package Computation.Export;

import Computation.Case.CAResult;
import Computation.Case.CaseAnalysis;

import Cvt.Res.ResCvt;

import Util.EnumWithDesc;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * The results chosen for an export, one a row: the type of logical, the type of result, the
 * target.
 */
public class CAResultTableModel extends AbstractTableModel {
    private static final String[] COLUMNS = { "DLG_CA_EXPORT_DATATYPE", "DLG_CA_EXPORT_COMPUTETYPE", "DLG_CA_EXPORT_TARGET" };
    /**
     * These three lists are parallel, one entry per row at the same index, so every change must
     * touch all three alike.
     */
    private final List<Object[]> _paths = new ArrayList<>();
    private final List<CAResult<?>> _results = new ArrayList<>();
    private final List<CaseAnalysis> _cases = new ArrayList<>();

    public boolean contains(CAResult<?> result) {
        return _results.contains(result);
    }

    public CAResult<?> getCAResult(int modelRow) {
        return _results.get(modelRow);
    }

    public Object[] getResultPath(int modelRow) {
        return _paths.get(modelRow);
    }

    /**
     * Adds the results of the case at the paths; a path with no result, or whose result is already
     * there, is left out.
     */
    public void addCAResults(CaseAnalysis ca, List<Object[]> paths) {
        for (Object[] path : paths) {
            CAResult<?> res = ca.getCAResult(path);
            // A missing path is skipped silently, and a result equal to one already listed is
            // added only once.
            if (res != null && !contains(res)) {
                _paths.add(path);
                _results.add(res);
                _cases.add(ca);
            }
        }
        fireTableDataChanged();
    }

    public void removeRows(int[] modelRows) {
        // The caller's array is copied before sorting, so it is left as it was. Rows are removed
        // from the highest index down, so earlier removals don't shift later ones: for {1, 3}, row
        // 3 goes first, then row 1.
        int[] rows = modelRows.clone();
        Arrays.sort(rows);
        for (int i = rows.length - 1; i >= 0; i--) {
            _paths.remove(rows[i]);
            _results.remove(rows[i]);
            _cases.remove(rows[i]);
        }
        fireTableDataChanged();
    }

    public void clearRows() {
        _paths.clear();
        _results.clear();
        _cases.clear();
        fireTableDataChanged();
    }

    @Override
    public int getRowCount() {
        return _paths.size();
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
    public Object getValueAt(int row, int column) {
        // Column 0 of a path is the data type as an Integer, column 1 the compute type and column
        // 2 the target.
        Object v = _paths.get(row)[column];
        if (column == 0) {
            // The row's own case names the type, since rows may come from different cases and
            // banks.
            return _cases.get(row).getTypeShortName((Integer) v);
        }
        return v instanceof EnumWithDesc ? ((EnumWithDesc) v).getDesc() : v.toString();
    }
}
