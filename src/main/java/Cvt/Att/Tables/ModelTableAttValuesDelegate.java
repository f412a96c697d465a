/*
 * Supplies table columns, one for each user attribute whose "LinkedTypes" list contains the
 * table's data type, and shows each row logical's value for that attribute as text. The attribute
 * list is collected again from the data manager on every call. Column count, names, editors and
 * edits therefore follow the document's current attributes. An edit is turned into text, evaluated
 * by the attribute's domain and matched against its constraint. It is then wrapped in a command
 * that gives the logical's "Atts" property a new map holding the value.
 */
package Cvt.Att.Tables;

import Cvt.Att.AttDomain;
import Cvt.Att.Attribut;
import Cvt.Att.Cmd.CmdLogChgAttVal;
import Cvt.Att.Constraint.AttConstraint;
import Cvt.Cmd.CmdLogModifier;
import Cvt.Logical.AssocValue;
import Cvt.Logical.AssocValues;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.Logical;
import Cvt.Option.NumberListOption;
import Cvt.Res.ResCvt;
import Cvt.TableLog.ModelTableLogWithDelegates;
import Cvt.TableLog.Delegates.ModelTableLogDelegate;

import Util.Exception.GrifException;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.TableCellEditor;

/**
 * The columns of the user attribute values in a table of logicals: one per attribute linked to
 * the type of the table, a value checked against the attribute's domain and constraint.
 */
public class ModelTableAttValuesDelegate extends ModelTableLogDelegate {
    /**
     * Kept with its own type so its data type can filter the attributes and it can be handed to
     * the cell editor helper.
     */
    private final ModelTableLogWithDelegates _table;

    public ModelTableAttValuesDelegate(ModelTableLogWithDelegates base) {
        super(base);
        _table = base;
    }

    /**
     * @return the attributes linked to the type of the table
     */
    private List<Attribut> getAttributs() {
        List<Attribut> atts = new ArrayList<>();
        // With no data manager the list stays empty, so the table shows no attribute columns.
        if (_dataManager != null)
            for (Logical att : _dataManager.collect(Attribut.DATA_TYPE)) {
                Object types = att.getProperty("LinkedTypes");
                // Only a NumberListOption holding the table's data type links the attribute; a
                // missing value or any other kind of value leaves it out.
                if (types instanceof NumberListOption && ((NumberListOption<?>) types).getList().contains(_table.getDataType()))
                    atts.add((Attribut) att);
            }
        return atts;
    }

    @Override
    public int getColumnCount() {
        // Every method indexes a freshly collected list by col, so columns map to the same
        // attributes only while the collect order stays the same between calls.
        return getAttributs().size();
    }

    @Override
    public String getColumnName(int col) {
        return String.valueOf(getAttributs().get(col).getProperty("Name"));
    }

    @Override
    public Class<?> getColumnClass(int col) {
        return String.class;
    }

    @Override
    public Object getValueAt(int row, int col) {
        Logical log = getLogical(row);
        // A row with no logical gives a null cell.
        return log == null ? null : log.getAttValueStr(getAttributs().get(col));
    }

    @Override
    public boolean isCellEditable(int row, int col) {
        return true;
    }

    @Override
    public TableCellEditor getColumnCellEditor(int col) {
        return AttValuesTableUtils.getDelegateEditor(_table, getAttributs().get(col), col);
    }

    /**
     * @throws GrifException when the value is not of the attribute's domain or its constraint
     *                       refuses it
     */
    @Override
    public CmdLogModifier getModificationCommand(Object item, Logical log, int col) throws GrifException {
        Attribut att = getAttributs().get(col);
        // A list from a logical chooser gives the name of its first element, for example [P1, P2]
        // gives "P1"; an empty list or null gives "", and anything else gives its toString.
        String txt = item instanceof List ? ((List<?>) item).isEmpty() ? "" : String.valueOf(((Logical) ((List<?>) item).get(0)).getProperty("Name")) : item == null ? "" : item.toString();
        // The domain is evaluated before the constraint is matched; a null constraint skips only
        // the match.
        AttConstraint constraint = (AttConstraint) att.getProperty("Constraint");
        ((AttDomain) att.getProperty("Domain")).getEvaluateHelper(constraint).evaluate(_dataManager, txt);
        if (constraint != null && !constraint.match(_dataManager, txt))
            throw new GrifException(ResCvt.msgFormat("DLG_ATTRIBUT_CONSTRAINT_VERIFY", constraint.toString(), txt));
        AssocValues old = (AssocValues) log.getProperty("Atts");
        // The new map starts from the logical's current one, or empty when it has none, and the
        // logical is changed only through the command.
        AssocValues values = old == null ? new AssocValues() : new AssocValues(old);
        // Empty text stores null for the attribute, so clearing a cell removes its value.
        values.put(att, txt.isEmpty() ? null : new AssocValue(new FormatLogicals(txt)));
        return new CmdLogChgAttVal(getDoc(), log, "Atts", values);
    }
}
