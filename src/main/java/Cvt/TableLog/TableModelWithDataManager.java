package Cvt.TableLog;

import Cvt.Logical.DataManager;
import Cvt.Logical.Logical;

import javax.swing.table.TableModel;

/**
 * A table model whose rows are logicals of a data manager.
 */
public interface TableModelWithDataManager extends TableModel {
    /**
     * Rows are model indexes; callers convert view rows first, as PanelEditLog does.
     */
    DataManager getDataManager();

    /**
     * @return the logical of the model row
     */
    Logical getLogical(int row);

    /**
     * @return the model row of the logical, -1 when it has none
     */
    int indexOf(Logical log);
}
