package Petri.Doc;

import Cvt.Logical.Logical;
import Cvt.Logical.LogicalWithBuilder;

/**
 * A transition of a Petri net (data type 4), with its delay and firing laws, guards, assignments
 * and priority.
 */
public class PLogTrans extends LogicalWithBuilder {
    public PLogTrans() {
        // 4 matches PToolTrans and the type PXMLDocConnectHandler tests to build a transition
        // tool.
        super(4, 6);
    }

    /**
     * @return the type the global actions box offers for the transitions
     */
    public static int getGlobalAction() {
        return 4;
    }

    @Override
    public Logical clone() {
        PLogTrans ret = new PLogTrans();
        ret.copy(this);
        return ret;
    }
}
