package Petri.Doc;

import Cvt.Logical.DataManager;
import Cvt.Logical.LogTypeDefineFactory;

/**
 * The logicals of a Petri net document (manager type 6, defined by PNetLogDefineFactory).
 */
public class PNetManager extends DataManager {
    static {
        // The definitions of manager type 6 are registered once, when this class loads and before
        // any manager is built.
        if (LogTypeDefineFactory.getDefineFactory(6) == null) {
            new PNetLogDefineFactory();
        }
    }

    public PNetManager(PDoc doc) {
        super(doc, 6);
    }
}
