package SIL.Cmd;

import Cvt.Cmd.CmdLogModifier;
import Cvt.Document;
import Cvt.Logical.Logical;

import SIL.Doc.SLogComponent;

import java.util.Iterator;

/**
 * Puts a failure mode (the logical) under a component (the value, null for none): it leaves the
 * components that had it.
 */
public class CmdLogModifierComponent extends CmdLogModifier {
    /** the key of the component of a failure mode in the tables and the events */
    public static final String KEY = "Component";

    public CmdLogModifierComponent(Document doc) {
        super(doc);
    }

    public CmdLogModifierComponent(Document doc, Logical log, String key, Object value) {
        super(doc, log, key, value);
    }

    @Override
    public void firstdo() {
        // The old value is the first component holding the failure mode, or null when none does.
        Iterator<SLogComponent> it = _log.getParentUsers(SLogComponent.class, SLogComponent.PROP_LOGICALS).iterator();
        _oldValue = it.hasNext() ? it.next() : null;
        apply(_newValue);
    }

    @Override
    protected void apply(Object value) {
        // The failure mode is removed from every component (500) before being added, so it belongs
        // to at most one. Every logical of type 500 must be an SLogComponent.
        for (Logical comp : _doc.getLogicalManager().collect(500)) {
            ((SLogComponent) comp).getLogicals().remove(_log);
        }
        if (value != null) {
            ((SLogComponent) value).getLogicals().add(_log);
        }
        // Listeners are told under KEY, the key the tables and events use.
        _doc.getLogicalManager().fireModified(_log, KEY);
    }
}
