package Cvt.Att.Cmd;

import Cvt.Att.Attribut;
import Cvt.Att.Constraint.AttConstraint;
import Cvt.Cmd.CmdLogModifier;
import Cvt.Document;
import Cvt.Logical.AssocValues;
import Cvt.Logical.DataManager;
import Cvt.Logical.Logical;
import Cvt.Option.NumberListOption;
import Cvt.Res.ResCvt;

import Util.Exception.GrifRuntimeException;

import java.awt.Window;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JOptionPane;

/**
 * Gives an attribute a new constraint, and removes the values of the logicals that the new
 * constraint refuses; with the message shown, the user is asked first, and may keep them or give
 * up the change.
 */
public class CmdLogModifierAttConstraint extends CmdLogModifier {
    /**
     * False by default: refused values are removed without asking.
     */
    private boolean _showMessage = false;
    /** the values of the logicals cleaned, before the change */
    private final Map<Logical, Object> _oldValues = new LinkedHashMap<>();

    public CmdLogModifierAttConstraint(Document doc, Attribut att, AttConstraint constraint) {
        super(doc, att, "Constraint", constraint);
    }

    /**
     * @param show true to ask the user before the values refused are removed
     */
    public void setShowMessage(boolean show) {
        _showMessage = show;
    }

    /**
     * @throws GrifRuntimeException when the user gives up the change
     */
    @Override
    public void firstdo() {
        Attribut att = (Attribut) _log;
        AttConstraint oldC = (AttConstraint) att.getProperty("Constraint");
        // With the message, the user may keep the values (empty list) or give up (null); without
        // it, every refused value is removed.
        Collection<Logical> toClean = _showMessage ? checkRemoveDefines(null, att, oldC, (AttConstraint) _newValue) : findRefused(att, (AttConstraint) _newValue);
        // Null comes only from giving up, and the constraint stays as it was.
        if (toClean == null)
            throw new GrifRuntimeException(ResCvt.getString("DLG_ATTRIBUT_CONSTRAINT_CHANGE_CANCELED"));
        for (Logical log : toClean)
            _oldValues.put(log, log.getProperty("Atts"));
        super.firstdo();
    }

    @Override
    protected void apply(Object value) {
        super.apply(value);
        // Do and redo pass _newValue itself, so an identity test tells them apart; any other value
        // puts the old maps back.
        boolean redo = value == _newValue;
        DataManager mng = _doc == null ? null : _doc.getLogicalManager();
        for (Map.Entry<Logical, Object> e : _oldValues.entrySet()) {
            AssocValues values = (AssocValues) e.getValue();
            if (redo) {
                // A copy, so the stored old map stays intact for undo.
                values = new AssocValues(values);
                values.put((Attribut) _log, null);
            }
            if (mng != null)
                mng.fireWillBeModified(e.getKey(), "Atts");
            e.getKey().setProperty("Atts", values);
            // the views and tables showing the logical cleaned are told, as for a value changed
            if (mng != null)
                mng.fireModified(e.getKey(), "Atts");
        }
    }

    @Override
    public boolean noEffect() {
        // No effect only when the constraint is the same and no logical was cleaned.
        return super.noEffect() && _oldValues.isEmpty();
    }

    /**
     * @return the logicals holding a value of the attribute that newC refuses, after asking the
     *         user whether they are cleaned: all of them (yes), none (no), or null when the user
     *         gives up the change
     */
    public static Collection<Logical> checkRemoveDefines(Window parent, Attribut att, AttConstraint oldC, AttConstraint newC) {
        Collection<Logical> refused = findRefused(att, newC);
        // Nothing refused: the user is not asked.
        if (refused.isEmpty())
            return refused;
        int answer = JOptionPane.showConfirmDialog(parent, ResCvt.msgFormat("DLG_ATTRIBUT_CONSTRAINT_CLEAN_MF", refused.size()), att.getUserUnderstandableName(), JOptionPane.YES_NO_CANCEL_OPTION);
        if (answer == JOptionPane.YES_OPTION)
            return refused;
        if (answer == JOptionPane.NO_OPTION)
            return Collections.emptyList();
        // Cancel, or closing the dialog, gives up the change.
        return null;
    }

    /**
     * @return the logicals of the types linked to the attribute holding a value of it that the
     *         constraint refuses (none for no constraint)
     */
    private static Collection<Logical> findRefused(Attribut att, AttConstraint constraint) {
        List<Logical> refused = new ArrayList<>();
        // No constraint refuses nothing; an attribute with no document has no logicals to look at.
        if (constraint == null || att.getDoc() == null)
            return refused;
        DataManager mng = att.getDoc().getLogicalManager();
        Object linked = att.getProperty("LinkedTypes");
        // Linked types [3, 5] become {3, 5}; with no list, every logical type is searched.
        int[] types = linked instanceof NumberListOption ? ((NumberListOption<?>) linked).getList().stream().mapToInt(Number::intValue).toArray() : mng.getTypesLogical();
        for (Iterator<? extends Logical> it = mng.iterator(types); it.hasNext();) {
            Logical log = it.next();
            String value = log.getAttValueStr(att);
            // A logical with no value of the attribute is never refused.
            if (value != null && !constraint.match(mng, value))
                refused.add(log);
        }
        return refused;
    }
}
