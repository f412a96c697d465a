package Petri.Doc;

import Cvt.Logical.Logical;
import Cvt.Logical.LogicalWithBuilder;

/**
 * A place of a Petri net (data type 3), with its initial tokens ("Init").
 */
public class PLogPlace extends LogicalWithBuilder {
    public PLogPlace() {
        // 3 matches PToolPlace and PModelTablePlace, and 6 is the manager type PNetManager is
        // built with.
        super(3, 6);
    }

    /**
     * @return the type the global actions box offers for the places
     */
    public static int getGlobalAction() {
        return 3;
    }

    @Override
    public Logical clone() {
        PLogPlace ret = new PLogPlace();
        ret.copy(this);
        return ret;
    }
}
