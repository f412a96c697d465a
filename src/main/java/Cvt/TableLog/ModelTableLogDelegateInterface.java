package Cvt.TableLog;

import Cvt.Cmd.CmdLogModifier;
import Cvt.Logical.DataManager;
import Cvt.Logical.Logical;

import Util.Exception.GrifException;

import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

/**
 * The part of a table of logicals that shows one kind of property (see LogPropDefine.tableModel):
 * its columns, numbered from 0 within the part. By default it has none; a column is read-only,
 * with the default editor and renderer of its class.
 */
public interface ModelTableLogDelegateInterface {
    /**
     * Called when the delegate is added to a table, then on each change of document. The manager
     * is null when no document is open.
     */
    default void setDataManager(DataManager mng) {
    }

    /**
     * The number of columns this part adds to the table. With the default 0 the part adds none and
     * is passed over when a model column is looked up.
     */
    default int getColumnCount() {
        return 0;
    }

    default String getColumnName(int col) {
        return "";
    }

    default Class<?> getColumnClass(int col) {
        return Object.class;
    }

    /**
     * row is a model row of the whole table; col is a column within this part.
     */
    default Object getValueAt(int row, int col) {
        return null;
    }

    default boolean isCellEditable(int row, int col) {
        return false;
    }

    /**
     * @return the command giving the value to the column's property of log, null for none
     */
    default CmdLogModifier getModificationCommand(Object item, Logical log, int col) throws GrifException {
        return null;
    }

    /** @return the editor of the column, null for the default one */
    default TableCellEditor getColumnCellEditor(int col) {
        return null;
    }

    /** @return the renderer of the column, null for the default one */
    default TableCellRenderer getColumnCellRenderer(int col) {
        return null;
    }

    /** @return the preferred width of the column, 0 for the default */
    default int getColPreferedSize(int col) {
        return 0;
    }

    /** @return true when the cell is shown empty because it does not apply to the row */
    default boolean hideIfDisable(int row, int col) {
        return false;
    }

    default boolean isVisible(int col) {
        return true;
    }
}
