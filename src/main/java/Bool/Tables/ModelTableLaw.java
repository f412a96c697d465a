package Bool.Tables;

import Cvt.Appl;
import Cvt.Cmd.CmdLogModifier;
import Cvt.Document;
import Cvt.Logical.Event.LogEvent;
import Cvt.Logical.Logical;
import Cvt.Res.ResCvt;
import Cvt.TableLog.ModelTableLogAbstract;

import Util.Exception.GrifException;

import java.util.ArrayList;
import java.util.List;

/**
 * The laws of the logicals of several types of a Boolean document: a row a logical with a law
 * (property "Law"), its name then its law, read-only.
 */
public class ModelTableLaw extends ModelTableLogAbstract {
    private static final int NAME = 0;
    private static final int LAW = 1;

    private final int[] _dataTypes;
    private final List<Logical> _lawLogs = new ArrayList<>();

    /**
     * @param withAttributes true to add the columns of the user attributes: none are shown here yet
     * @param withUsers true to add the column of the users: none is shown here yet
     * @param dataTypes the types whose logicals are shown, in this order
     */
    public ModelTableLaw(Appl appl, boolean withAttributes, boolean withUsers, int... dataTypes) {
        // dataTypes must hold at least one type, since the first one is the type given to the base
        // table.
        super(appl, dataTypes[0]);
        _dataTypes = dataTypes;
        // The attribute columns would start after name and law. getColumnCount stops at this
        // index.
        ATTRIBUTS_FIRST_IDX = 2;
    }

    /**
     * Reads the laws of the document again; another document goes through changeDoc, which the
     * subclasses follow.
     */
    @Override
    public void refreshDoc(Document doc) {
        // The rows are rebuilt each time, type by type in the order of _dataTypes. Only logicals
        // with a "Law" property are kept.
        _lawLogs.clear();
        if (doc != null) {
            for (int type : _dataTypes) {
                doc.getLogicalManager().collect(type).stream().filter(l -> l.getProperty("Law") != null).forEach(_lawLogs::add);
            }
        }
        // This is read before super.refreshDoc, so changeDoc runs only when doc differs from the
        // document held before the call.
        boolean other = doc != getDoc();
        super.refreshDoc(doc);
        if (other) {
            changeDoc(doc);
        }
    }

    @Override
    public void structureChange(int type) {
        // Only a change to one of the shown types reloads the rows. Other types are ignored.
        for (int t : _dataTypes) {
            if (t == type) {
                refreshDoc(getDoc());
                return;
            }
        }
    }

    @Override
    public Logical getLogical(int row) {
        // A row out of range gives null instead of throwing.
        return row < 0 || row >= _lawLogs.size() ? null : _lawLogs.get(row);
    }

    @Override
    public int indexOf(Logical log) {
        return _lawLogs.indexOf(log);
    }

    @Override
    public int getRowCount() {
        return _lawLogs.size();
    }

    @Override
    public int getColumnCount() {
        return ATTRIBUTS_FIRST_IDX;
    }

    @Override
    public String getColumnName(int column) {
        // Any column other than NAME gets the law heading.
        return ResCvt.getString(column == NAME ? "GLOBAL_NAME" : "GLOBAL_LAW");
    }

    @Override
    public Class getColumnClass(int column) {
        return String.class;
    }

    /** The laws are not changed here. */
    @Override
    public CmdLogModifier getModificationCommand(Object value, Logical log, int column) throws GrifException {
        return null;
    }

    @Override
    public Object getValueAt(int row, int column) {
        Logical log = getLogical(row);
        // Any column other than LAW reads the name.
        Object value = log == null ? null : log.getProperty(column == LAW ? "Law" : "Name");
        return value == null ? null : value.toString();
    }
}
