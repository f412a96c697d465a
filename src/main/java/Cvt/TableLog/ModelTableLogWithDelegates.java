/*
 * Builds one table model from an ordered list of delegates, each owning a run of consecutive
 * columns numbered from 0 within it. A model column is mapped by subtracting the column counts of
 * earlier delegates until one has more columns than what remains, and every column call is
 * forwarded with that local index. The delegates share the model's data manager, given when each
 * is added and again on every document refresh, and init adds them before super.init runs.
 */
package Cvt.TableLog;

import Cvt.Appl;
import Cvt.Cmd.CmdLogModifier;
import Cvt.Document;
import Cvt.Logical.Logical;

import Util.Exception.GrifException;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

/**
 * A table of logicals whose columns are those of its delegates, one after the other; each
 * delegate shows one kind of property.
 */
public abstract class ModelTableLogWithDelegates extends ModelTableLogAbstract {
    /**
     * The list order fixes the column order; a delegate with no columns takes no index.
     */
    private final List<ModelTableLogDelegateInterface> _delegates = new ArrayList<>();

    public ModelTableLogWithDelegates(Appl appl, int dataType) {
        super(appl, dataType);
    }

    /**
     * Adds the delegates, in the order of their columns.
     */
    protected abstract void addDelegates();

    protected void addDelegate(ModelTableLogDelegateInterface delegate) {
        // Gives the delegate the manager the model holds now, so it can answer before the next
        // refreshDoc.
        delegate.setDataManager(_dataManager);
        _delegates.add(delegate);
    }

    /**
     * Makes the delegates the first time, then fills the table.
     */
    @Override
    public void init() {
        // The emptiness check keeps a second init from adding every delegate again and doubling
        // the columns.
        if (_delegates.isEmpty())
            addDelegates();
        super.init();
    }

    @Override
    public void refreshDoc(Document doc) {
        // Set before super.refreshDoc so the delegates already hold the new document's manager
        // when it runs; a null document gives them all a null manager.
        _dataManager = doc == null ? null : doc.getLogicalManager();
        _delegates.forEach(d -> d.setDataManager(_dataManager));
        super.refreshDoc(doc);
    }

    /**
     * @return the delegate of the model column; the column in the delegate is given by getDelegateColumn
     */
    protected ModelTableLogDelegateInterface getDelegate(int col) {
        // Example with delegates of 2 and 3 columns and col 4: 4 < 2 fails, col becomes 2; 2 < 3
        // holds, so the second delegate is returned, with local column 2.
        for (ModelTableLogDelegateInterface d : _delegates) {
            if (col < d.getColumnCount())
                return d;
            col -= d.getColumnCount();
        }
        // Past the last column this gives null, which the forwarding methods below use without a
        // check, so callers must pass a column below getColumnCount.
        return null;
    }

    protected int getDelegateColumn(int col) {
        // Same walk as getDelegate, returning what remains of col: the column within the delegate,
        // -1 past the end.
        for (ModelTableLogDelegateInterface d : _delegates) {
            if (col < d.getColumnCount())
                return col;
            col -= d.getColumnCount();
        }
        return -1;
    }

    @Override
    public int getColumnCount() {
        // Summed on each call, so a delegate whose count changes shifts the columns of every later
        // delegate.
        return _delegates.stream().mapToInt(ModelTableLogDelegateInterface::getColumnCount).sum();
    }

    @Override
    public String getColumnName(int col) {
        return getDelegate(col).getColumnName(getDelegateColumn(col));
    }

    @Override
    public Class<?> getColumnClass(int col) {
        return getDelegate(col).getColumnClass(getDelegateColumn(col));
    }

    @Override
    public Object getValueAt(int row, int col) {
        return getDelegate(col).getValueAt(row, getDelegateColumn(col));
    }

    @Override
    public boolean isCellEditable(int row, int col) {
        return getDelegate(col).isCellEditable(row, getDelegateColumn(col));
    }

    @Override
    public CmdLogModifier getModificationCommand(Object value, Logical log, int col) throws GrifException {
        return getDelegate(col).getModificationCommand(value, log, getDelegateColumn(col));
    }

    @Override
    public TableCellEditor getColumnCellEditor(int col) {
        return getDelegate(col).getColumnCellEditor(getDelegateColumn(col));
    }

    @Override
    public TableCellRenderer getColumnCellRenderer(int col) {
        return getDelegate(col).getColumnCellRenderer(getDelegateColumn(col));
    }

    @Override
    public boolean hideIfDisable(int row, int col) {
        return getDelegate(col).hideIfDisable(row, getDelegateColumn(col));
    }

    @Override
    public boolean isVisible(int col) {
        return getDelegate(col).isVisible(getDelegateColumn(col));
    }
}
