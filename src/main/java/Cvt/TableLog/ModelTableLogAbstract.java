package Cvt.TableLog;

import Cvt.Appl;
import Cvt.Att.Attribut;
import Cvt.Cmd.CmdLogModifier;
import Cvt.Document;
import Cvt.Logical.DataManager;
import Cvt.Logical.Event.LogEvent;
import Cvt.Logical.Event.LogListener;
import Cvt.Logical.Logical;
import Cvt.Res.ResCvt;
import Cvt.Util.Swing.table.CvtJXTable;
import Cvt.Util.Swing.table.TableModelWithColFilter;

import Util.Bean.CvtBool;
import Util.Bean.CvtNumber;
import Util.Exception.GrifException;
import Util.Logging.Loggeur;
import Util.Swing.CvtOptionPane;
import Util.Swing.Table.TableModelWithColumnDefines;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

/**
 * The table of the logicals of one data type of the current document: a row a logical, in the
 * order of the data manager, shown again as the document changes. A cell is changed by the command getModificationCommand gives, done and
 * recorded in the undo list of the document.
 */
public abstract class ModelTableLogAbstract extends AbstractTableModel implements ModelTableLogDocListener, TableModelWithColFilter, TableModelWithColumnDefines, LogListener {
    /** the first column after the fixed ones of the table, where the attribute columns start */
    public int ATTRIBUTS_FIRST_IDX = 0;

    protected Appl _appl;
    protected final int _dataType;
    protected DataManager _dataManager;
    /**
     * The rows follow the order of the data manager for _dataType; they are read again only by
     * reload.
     */
    private final List<Logical> _logs = new ArrayList<>();
    /** the manager the table listens to */
    private DataManager _listened;

    /**
     * The constructor calls no column method: the subclasses set their fields after it, and the
     * table is filled by init.
     */
    public ModelTableLogAbstract(Appl appl, int dataType) {
        _appl = appl;
        _dataType = dataType;
    }

    /**
     * Fills the table with the logicals of the current document.
     */
    public void init() {
        refreshDoc(_appl.getDocument());
    }

    /**
     * Reads the logicals of the document again.
     */
    public void refreshDoc(Document doc) {
        // A null document empties the table and stops the listening.
        _dataManager = doc == null ? null : doc.getLogicalManager();
        // With the same manager, the listener is left as it is, so it stays registered only once.
        if (_listened != _dataManager) {
            if (_listened != null)
                _listened.removeLogicalListener(this);
            if (_dataManager != null)
                _dataManager.addLogicalListener(this);
            _listened = _dataManager;
        }
        // The rows are always read again, even when the manager is the same.
        reload();
    }

    private void reload() {
        _logs.clear();
        if (_dataManager != null)
            _logs.addAll(_dataManager.collect(_dataType));
        fireTableDataChanged();
    }

    //---------------------------------------------------------------- the changes of the document
    @Override
    public void willBeAdded(LogEvent... evts) {
    }

    @Override
    public void added(LogEvent... evts) {
    }

    @Override
    public void willBeRemoved(LogEvent... evts) {
    }

    @Override
    public void removed(LogEvent... evts) {
    }

    @Override
    public void willBeModified(LogEvent... evts) {
    }

    /**
     * Shows the values of the logicals again (a command done, undone or redone); an attribute
     * changed (linked to the type, renamed) gives the columns again.
     */
    @Override
    public void modified(LogEvent... evts) {
        // A change to an attribute can change the columns of the tables of other types, while the
        // attribute table itself only shows its values again.
        if (_dataType != Attribut.DATA_TYPE && Arrays.stream(evts).anyMatch(e -> e.getLogical() instanceof Attribut))
            fireTableStructureChanged();
        else
            fireTableDataChanged();
    }

    @Override
    public void modified(int type) {
        // Values changed in place leave the list of rows as it is.
        if (type == _dataType)
            fireTableDataChanged();
    }

    /**
     * Reads the logicals again when logicals of the type were added or removed, gives the columns
     * again when attributes were.
     */
    @Override
    public void structureChange(int type) {
        // When attributes are added or removed, only the columns change; the rows of this type
        // stay.
        if (type == _dataType)
            reload();
        else if (type == Attribut.DATA_TYPE)
            fireTableStructureChanged();
    }

    /**
     * Shows the logicals of another document.
     */
    public void changeDoc(Document doc) {
        refreshDoc(doc);
        // The columns may differ from one document to another, so the structure is given again
        // after the rows are read.
        fireTableStructureChanged();
    }

    public int getDataType() {
        return _dataType;
    }

    @Override
    public DataManager getDataManager() {
        return _dataManager;
    }

    @Override
    public Document getDoc() {
        return _dataManager == null ? null : _dataManager.getDoc();
    }

    @Override
    public Logical getLogical(int row) {
        // A row outside the list gives null, which the delegates show as an empty cell.
        return row < 0 || row >= _logs.size() ? null : _logs.get(row);
    }

    @Override
    public int indexOf(Logical log) {
        return _logs.indexOf(log);
    }

    @Override
    public int getRowCount() {
        return _logs.size();
    }

    /**
     * @return the model columns shown by default
     */
    public int[] getDefaultCols() {
        // By default every model column is shown, from 0 to getColumnCount() - 1.
        int[] cols = new int[getColumnCount()];
        for (int i = 0; i < cols.length; i++)
            cols[i] = i;
        return cols;
    }

    /**
     * Changes the cell through its command, recorded in the undo list; a command refused (an
     * invalid value) is told to the user and changes nothing.
     */
    @Override
    public void setValueAt(Object value, int row, int col) {
        Logical log = getLogical(row);
        try {
            CmdLogModifier cmd = getModificationCommand(value, log, col);
            // Without a command the value is dropped, and the row is not repainted.
            if (cmd == null)
                return;
            // The command is done once here and recorded only when it changed something, so the
            // undo list holds no empty steps.
            cmd.firstdo();
            if (!cmd.noEffect())
                getDoc().addCommandUndo(cmd.getCommand());
        } catch (GrifException | RuntimeException e) {
            // Every refusal, checked or runtime, is logged and shown to the user, and nothing is
            // recorded.
            Loggeur.log(Loggeur.INFO, e.getMessage());
            CvtOptionPane.showErrorDialog(_appl == null ? null : _appl.getFrame(), e.getMessage());
        }
        // The row is repainted after success or refusal alike, so a refused cell shows the value
        // of the logical again.
        fireTableRowsUpdated(row, row);
    }

    /**
     * Reads the numbers (CvtNumber) and flags (CvtBool) of the logicals beside the types of
     * CvtJXTable.
     */
    @Override
    public Object convertStringToModelObject(String value, Class expected, int row, int col) throws GrifException {
        // Boolean.parseBoolean gives true only for "true" in any case and false for any other
        // text, so a flag never fails to read.
        if (expected != null && CvtBool.class.isAssignableFrom(expected))
            return new CvtBool(Boolean.parseBoolean(value.trim()));
        if (expected != null && CvtNumber.class.isAssignableFrom(expected)) {
            try {
                // A text that is not a number of the expected class is refused with the value and
                // the name of the class.
                return CvtNumber.createNumber(value.trim(), expected);
            } catch (RuntimeException e) {
                throw new GrifException(ResCvt.msgFormat("DLG_TABLE_CONVERT_ERROR_MF", value, expected.getSimpleName()));
            }
        }
        return CvtJXTable.convertStringToModelObject(value, expected);
    }

    /** @return the editor of the model column, null for the default one */
    public TableCellEditor getColumnCellEditor(int col) {
        return null;
    }

    @Override
    public TableCellRenderer getColumnCellRenderer(int col) {
        return null;
    }

    @Override
    public TableCellRenderer getCellRenderer(int row, int col) {
        return getColumnCellRenderer(col);
    }

    /** @return true when the cell is shown empty because it does not apply to the row */
    public boolean hideIfDisable(int row, int col) {
        return false;
    }

    @Override
    public boolean isVisible(int col) {
        return true;
    }

    /**
     * @return the key under which the columns shown are saved in the options
     */
    public String getFullSavingProperty() {
        // For example, a subclass named ModelX on data type 3 saves under "Table.ModelX.3", so
        // renaming the class loses the saved columns.
        return "Table." + getClass().getSimpleName() + "." + _dataType;
    }
}
