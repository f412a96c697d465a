package Computation.Batch;

import Cvt.Cmd.CmdLogModifier;
import Cvt.Document;
import Cvt.Logical.Logical;

/**
 * One change of a case: a property of a logical given another value, applied to the copy of the
 * document the case is computed on.
 */
public class DefaultModelModifier {
    private final CmdLogModifier _cmd;

    public DefaultModelModifier(CmdLogModifier cmd) {
        _cmd = cmd;
    }

    public Logical getLogical() {
        return _cmd.getLogical();
    }

    public String getPropertyKey() {
        return _cmd.getPropertyKey();
    }

    public Object getValue() {
        return _cmd.getNewProperty();
    }

    /**
     * Gives the value to the logical of the same type and name in the document, with a command of
     * the same class.
     *
     * @return false when the document has no such logical
     */
    public boolean apply(Document doc) throws ReflectiveOperationException {
        Logical src = getLogical();
        // The logical is matched by type and name, since the case's document is a copy whose
        // logicals are other objects.
        Logical log = doc.getLogicalManager().findByName(src.getDataType(), (String) src.getProperty("Name"));
        if (log == null) {
            return false;
        }
        // The command class must have a public (Document, Logical, String, Object) constructor, or
        // apply throws.
        CmdLogModifier cmd = _cmd.getClass().getConstructor(Document.class, Logical.class, String.class, Object.class)
                .newInstance(doc, log, getPropertyKey(), getValue());
        // The change is performed at once on the found logical.
        cmd.firstdo();
        return true;
    }
}
