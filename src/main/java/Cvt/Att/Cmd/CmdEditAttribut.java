/*
 * Edits an attribute through the name, number and description handling it inherits, plus five more
 * properties. `toDlg` snapshots the old values in `PROPS` order and fills the dialog, and
 * `fromDlg` builds the new values in that same order. `verify` runs a constraint change, and undo
 * and redo write back whole snapshots. The three `get...` methods append these five entries after
 * the inherited ones, so every list lines up by index.
 */
package Cvt.Att.Cmd;

import Cvt.Att.AttDomain;
import Cvt.Att.Attribut;
import Cvt.Att.Box.BoxEditAttribut;
import Cvt.Att.Constraint.AttConstraint;
import Cvt.Box.BoxEditLogNameIDDesc;
import Cvt.Cmd.CmdEditBasicProp;
import Cvt.Document;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Option.NumberListOption;

import Util.Bean.CvtBool;
import Util.Exception.GrifRuntimeException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

/**
 * Edits an attribute in its dialog (BoxEditAttribut): besides its name, number and description,
 * its domain, default value, linked data types and constraint.
 */
public class CmdEditAttribut extends CmdEditBasicProp {
    /**
     * The order is fixed: index 4 must stay "Constraint", because `verify` reads slot 4 of both
     * arrays, and `set` writes the arrays back key by key.
     */
    private static final String[] PROPS = { "Domain", "DefValue", "MultiplesLines", "LinkedTypes", "Constraint" };

    private Object[] _oldValues;
    private Object[] _newValues;

    public CmdEditAttribut(Document doc, Attribut att) {
        super(doc, att);
    }

    @Override
    protected BoxEditAttribut getDlg() {
        return new BoxEditAttribut(_doc.getAppl() == null ? null : _doc.getAppl().getCurrentWindowFocusOwner());
    }

    @Override
    protected void toDlg(BoxEditLogNameIDDesc dlg) {
        super.toDlg(dlg);
        BoxEditAttribut box = (BoxEditAttribut) dlg;
        box.setCmds(_cmds);
        // The snapshot is retaken each time the dialog is filled, so undo restores the values from
        // just before this edit.
        _oldValues = new Object[PROPS.length];
        for (int i = 0; i < PROPS.length; i++)
            _oldValues[i] = _log.getProperty(PROPS[i]);
        box._domain = (AttDomain) _log.getProperty("Domain");
        FormatLogicals def = _log.getFLProperty("DefValue");
        box._defValue = def == null ? "" : def.getFormatedText();
        box._isMultipleLines = _log.getBoolProperty("MultiplesLines");
        Object types = _log.getProperty("LinkedTypes");
        // The cast assumes "LinkedTypes" holds a `NumberListOption` of integers. The list is
        // copied, so ticking boxes in the dialog leaves the attribute's own list untouched until
        // redo.
        box._dataTypes = types == null ? new ArrayList<>() : new ArrayList<>(((NumberListOption<Integer>) types).getList());
        box._constraint = (AttConstraint) _log.getProperty("Constraint");
    }

    @Override
    protected void fromDlg(BoxEditLogNameIDDesc dlg) {
        super.fromDlg(dlg);
        BoxEditAttribut box = (BoxEditAttribut) dlg;
        // The values are wrapped in the order of `PROPS`. The flag becomes a `CvtBool` and the
        // types a new `NumberListOption`.
        _newValues = new Object[] { box._domain, new FormatLogicals(box._defValue), new CvtBool(box._isMultipleLines), new NumberListOption<>(box._dataTypes), box._constraint };
    }

    /**
     * A constraint changed asks whether the values it refuses are removed, done with the commands
     * of the dialog; given up, the dialog is shown again.
     */
    @Override
    protected boolean verify() {
        if (!super.verify())
            return false;
        // `AttConstraint.equals` compares class and `toString`, so reopening an interval with the
        // same bounds and flags skips the cleanup.
        if (!Objects.equals(_oldValues[4], _newValues[4])) {
            CmdLogModifierAttConstraint cmd = new CmdLogModifierAttConstraint(_doc, (Attribut) _log, (AttConstraint) _newValues[4]);
            cmd.setShowMessage(true);
            try {
                // This may ask the user. Giving up throws `GrifRuntimeException`, and returning
                // false reports the failure to the caller.
                cmd.firstdo();
            } catch (GrifRuntimeException e) {
                return false;
            }
            // The cleanup joins the dialog's command list, so it is stored alongside the other
            // commands made in the dialog.
            _cmds.add(cmd);
        }
        return true;
    }

    @Override
    protected void undoProperties() {
        // The inherited properties are restored first, then the five listed in `PROPS`.
        super.undoProperties();
        set(_oldValues);
    }

    @Override
    protected void redoProperties() {
        super.redoProperties();
        set(_newValues);
    }

    private void set(Object[] values) {
        // `values` must have at least `PROPS.length` entries, since each index maps to the key at
        // the same position.
        for (int i = 0; i < PROPS.length; i++)
            _log.setProperty(PROPS[i], values[i]);
    }

    @Override
    protected String[] getModifiedProps() {
        // The inherited keys come first, matching the order of `getOldValues` and `getNewValues`.
        List<String> props = new ArrayList<>(Arrays.asList(super.getModifiedProps()));
        props.addAll(Arrays.asList(PROPS));
        return props.toArray(new String[0]);
    }

    @Override
    protected Object[] getOldValues() {
        List<Object> values = new ArrayList<>(Arrays.asList(super.getOldValues()));
        values.addAll(Arrays.asList(_oldValues));
        return values.toArray();
    }

    @Override
    protected Object[] getNewValues() {
        List<Object> values = new ArrayList<>(Arrays.asList(super.getNewValues()));
        values.addAll(Arrays.asList(_newValues));
        return values.toArray();
    }
}
