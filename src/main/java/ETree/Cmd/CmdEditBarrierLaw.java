/*
 * Adds the barrier type to the inherited edit of a law's name, number and description. toDlg
 * records the stored "BarrierType" before the dialog opens, and fromDlg takes the dialog's
 * reading. Undo and redo set the old or the new type after the inherited properties. The property
 * list and the old and new value arrays each get one element appended at the end, so the three
 * stay index-aligned.
 */
package ETree.Cmd;

import Cvt.Box.BoxEditLogNameIDDesc;
import Cvt.Cmd.CmdEditBasicProp;
import Cvt.Document;

import ETree.Box.BoxEditBarrierLaw;
import ETree.Doc.ELogBarrierLaw;

import java.util.Arrays;

/**
 * Edits a barrier law in its dialog: name, number, description and barrier type, undone as one.
 */
public class CmdEditBarrierLaw extends CmdEditBasicProp {
    private Object _oldType;
    private Object _newType;

    public CmdEditBarrierLaw(Document doc, ELogBarrierLaw log) {
        super(doc, log);
    }

    @Override
    protected BoxEditLogNameIDDesc getDlg() {
        return new BoxEditBarrierLaw(_doc.getAppl() == null ? null : _doc.getAppl().getFrame());
    }

    @Override
    protected void toDlg(BoxEditLogNameIDDesc dlg) {
        super.toDlg(dlg);
        // The old type is read from the law itself, not from the dialog, so undo restores exactly
        // what was stored, null included.
        _oldType = _log.getProperty("BarrierType");
    }

    @Override
    protected void fromDlg(BoxEditLogNameIDDesc dlg) {
        super.fromDlg(dlg);
        _newType = ((BoxEditBarrierLaw) dlg)._barrierType;
    }

    @Override
    protected void undoProperties() {
        super.undoProperties();
        _log.setProperty("BarrierType", _oldType);
    }

    @Override
    protected void redoProperties() {
        super.redoProperties();
        _log.setProperty("BarrierType", _newType);
    }

    @Override
    protected String[] getModifiedProps() {
        return append(super.getModifiedProps(), "BarrierType");
    }

    @Override
    protected Object[] getOldValues() {
        return append(super.getOldValues(), _oldType);
    }

    @Override
    protected Object[] getNewValues() {
        return append(super.getNewValues(), _newType);
    }

    /**
     * Copies into an array one slot longer and fills the last slot, leaving the input unchanged:
     * {a, b} with c gives {a, b, c}.
     */
    private static <T> T[] append(T[] values, T value) {
        T[] ret = Arrays.copyOf(values, values.length + 1);
        ret[values.length] = value;
        return ret;
    }
}
