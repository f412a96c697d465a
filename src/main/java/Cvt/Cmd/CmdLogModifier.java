package Cvt.Cmd;

import Cvt.Document;
import Cvt.Logical.DataManager;
import Cvt.Logical.Logical;

import java.util.Objects;

/**
 * Gives a new value to a property of a logical. Every subclass has the two public constructors of
 * this class: the tables and the batch make them by reflection.
 */
public abstract class CmdLogModifier extends Command {
    protected Logical _log;
    protected String _key;
    protected Object _newValue;
    protected Object _oldValue;

    /**
     * This constructor leaves the logical, key and value unset; the setters must give them before
     * firstdo.
     */
    public CmdLogModifier(Document doc) {
        super(doc);
    }

    public CmdLogModifier(Document doc, Logical log, String key, Object value) {
        super(doc);
        _log = log;
        _key = key;
        _newValue = value;
    }

    /**
     * @return the command to record in the undo list: this one
     */
    public Command getCommand() {
        return this;
    }

    public Logical getLogical() {
        return _log;
    }

    public void setLogical(Logical log) {
        _log = log;
    }

    public String getPropertyKey() {
        return _key;
    }

    public void setPropertyKey(String key) {
        _key = key;
    }

    public Object getNewProperty() {
        return _newValue;
    }

    public void setNewProperty(Object value) {
        _newValue = value;
    }

    /**
     * Gives the value to the property; subclasses add what follows from it.
     */
    protected void apply(Object value) {
        // With no document or manager, the value is set without telling any listener.
        DataManager mng = _doc == null ? null : _doc.getLogicalManager();
        if (mng != null) {
            mng.fireWillBeModified(_log, _key);
        }
        _log.setProperty(_key, value);
        if (mng != null) {
            mng.fireModified(_log, _key);
        }
    }

    @Override
    public void firstdo() {
        // The old value is read at the first do, so undo puts back what the property held just
        // before.
        _oldValue = _log.getProperty(_key);
        apply(_newValue);
    }

    @Override
    public void undo() {
        apply(_oldValue);
    }

    @Override
    public void redo() {
        apply(_newValue);
    }

    @Override
    public boolean noEffect() {
        // Before firstdo the old value is null, so a null new value counts as no effect.
        return Objects.equals(_oldValue, _newValue);
    }
}
