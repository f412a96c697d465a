/*
 * A table bound to a ModelTableLogAbstract that asks the model for each column's cell editor first
 * and uses the table's own choice only when the model gives none.
 */
package Cvt.TableLog;

import Cvt.Util.Swing.table.CvtJTableHeader;
import Cvt.Util.Swing.table.CvtJXTable;

import javax.swing.table.TableCellEditor;

/**
 * The table of a ModelTableLogAbstract: the editors of its columns are those of the model.
 */
public class CvtJXTableLog extends CvtJXTable {
    public CvtJXTableLog(ModelTableLogAbstract model) {
        super(model);
    }

    public ModelTableLogAbstract getModelLog() {
        return (ModelTableLogAbstract) getModel();
    }

    @Override
    public CvtJTableHeader getTableHeader() {
        return (CvtJTableHeader) super.getTableHeader();
    }

    @Override
    public TableCellEditor getCellEditor(int row, int column) {
        // The view column index is converted to the model index because the columns shown can be
        // reordered.
        TableCellEditor editor = getModelLog().getColumnCellEditor(convertColumnIndexToModel(column));
        return editor != null ? editor : super.getCellEditor(row, column);
    }
}
