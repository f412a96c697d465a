package Cvt.Cmd;

import Cvt.Box.BoxEditLogNameIDDesc;
import Cvt.Document;
import Cvt.Logical.DataManager;
import Cvt.Logical.Logical;

import Util.Bean.CvtLong;
import Util.Logging.GRIFMessages;
import Util.Swing.CvtOptionPane;

import java.util.Arrays;
import java.util.Objects;

/**
 * Edits a logical in its dialog (getDlg): its name, number and description, and what the
 * subclasses add (getModifiedProps, getOldValues, getNewValues). The dialog is shown again while
 * verify refuses the values; the commands the dialog did on the way (_cmds, such as data created
 * for an expression) are undone on cancel, and undone and redone with the properties.
 */
public abstract class CmdEditBasicProp extends Command {
    private static final String[] PROPS = { "Name", "ID", "Desc" };

    protected Logical _log;
    protected CmdArray _cmds;
    private boolean _canceled = false;
    private Object[] _oldValues;
    private Object[] _newValues;

    public CmdEditBasicProp(Document doc, Logical log) {
        super(doc);
        _log = log;
        _cmds = new CmdArray(doc);
    }

    /**
     * @return the dialog editing the logical
     */
    protected abstract BoxEditLogNameIDDesc getDlg();

    /**
     * Shows the dialog until its values are taken or it is cancelled; gives them to the logical, a
     * name typed no more automatic, an automatic name following the number.
     */
    @Override
    public void firstdo() {
        BoxEditLogNameIDDesc dlg = getDlg();
        toDlg(dlg);
        // Refused values show the dialog again with the user's typing kept, until verify accepts
        // them or the dialog is cancelled.
        do {
            if (!dlg.DoModal()) {
                // On cancel, what the dialog did (data made for an expression) is undone, and the
                // logical keeps its values.
                _cmds.undo();
                _canceled = true;
                return;
            }
            fromDlg(dlg);
        } while (!verify());
        // The name goes through its own command, so a typed name stops being automatic.
        if (!Objects.equals(_oldValues[0], _newValues[0])) {
            Command name = new CmdLogModifierName(_doc, _log, "Name", _newValues[0]);
            name.firstdo();
            _cmds.add(name);
        }
        // A new number can rename a logical with an automatic name; the name it ends with is kept,
        // so redoProperties does not put back the typed name.
        if (!Objects.equals(_oldValues[1], _newValues[1])) {
            Command id = new CmdLogModifierID(_doc, _log, "ID", _newValues[1]);
            id.firstdo();
            _cmds.add(id);
            _newValues[0] = _log.getProperty("Name");
        }
        // Properties are set again together, so the tables are told once for all of them.
        if (modified())
            apply(this::redoProperties);
    }

    public boolean isCanceled() {
        return _canceled;
    }

    /**
     * Gives the logical to the dialog, and keeps its values to undo.
     */
    protected void toDlg(BoxEditLogNameIDDesc dlg) {
        dlg.init(_doc.getLogicalManager(), _log);
        // The values before editing are kept here once, for undo and for the comparisons with the
        // new values.
        _oldValues = new Object[PROPS.length];
        for (int i = 0; i < PROPS.length; i++)
            _oldValues[i] = _log.getProperty(PROPS[i]);
    }

    /**
     * Takes the values of the dialog.
     */
    protected void fromDlg(BoxEditLogNameIDDesc dlg) {
        // The number typed is wrapped in a CvtLong so it compares equal with the stored ID when
        // unchanged.
        _newValues = new Object[] { dlg._name, new CvtLong(dlg._id), dlg._desc };
    }

    /**
     * @return false, the error told to the user, when the name is not one an expression can use or
     *         is taken by another logical, or the number is taken by another logical of the type
     */
    protected boolean verify() {
        DataManager mng = _doc.getLogicalManager();
        GRIFMessages msgs = new GRIFMessages();
        String name = (String) _newValues[0];
        // When the name is left as it was and the number changes, the name to check is the
        // automatic one the new number gives, since the ID change will rename the logical.
        String autoname = _log.getAutonameForID(_newValues[1]);
        if (name.equals(_oldValues[0]) && autoname != null && !_newValues[1].equals(_oldValues[1]))
            name = autoname;
        mng.verifyNameAndID(msgs, _log, name, _newValues[1]);
        if (msgs.containsErrors()) {
            CvtOptionPane.showErrorDialog(_doc.getAppl() == null ? null : _doc.getAppl().getFrame(), msgs.getMessages());
            return false;
        }
        return true;
    }

    /**
     * @return true when a value changed, or the dialog did commands
     */
    protected boolean modified() {
        // Commands done by the dialog count as a change even when the three values are the same.
        return !Arrays.equals(getOldValues(), getNewValues()) || _cmds.sizeOfCmds() > 0;
    }

    protected void undoProperties() {
        setProperties(getOldValues());
    }

    protected void redoProperties() {
        setProperties(getNewValues());
    }

    private void setProperties(Object[] values) {
        String[] props = getModifiedProps();
        for (int i = 0; i < PROPS.length; i++)
            _log.setProperty(props[i], values[i]);
    }

    /**
     * @return the keys of the properties edited, in the order of getOldValues and getNewValues
     */
    protected String[] getModifiedProps() {
        return PROPS.clone();
    }

    protected Object[] getOldValues() {
        return _oldValues.clone();
    }

    protected Object[] getNewValues() {
        return _newValues.clone();
    }

    /**
     * Sets the properties, the tables and views listening to the logicals told.
     */
    private void apply(Runnable setProperties) {
        DataManager mng = _doc.getLogicalManager();
        // Listeners are told before and after, with a null key as several properties change.
        mng.fireWillBeModified(_log, null);
        setProperties.run();
        mng.fireModified(_log, null);
    }

    @Override
    public void undo() {
        // Undone in the reverse order of redo: the properties first, then the commands of the
        // dialog.
        apply(this::undoProperties);
        _cmds.undo();
    }

    @Override
    public void redo() {
        _cmds.redo();
        apply(this::redoProperties);
    }

    /**
     * A cancelled edit, or one that changed nothing, leaves nothing to undo.
     */
    @Override
    public boolean noEffect() {
        return _canceled || !modified();
    }
}
