/*
 * Safety instrumented function logical of type 501; its XML key and base name come from the type
 * definitions through SLogNamed.
 */
package SIL.Doc;

import Cvt.Logical.Logical;

/**
 * A safety instrumented function (501).
 */
public class SLogSIF extends SLogNamed {
    @Override
    public int getDataType() {
        return 501;
    }

    @Override
    public Logical clone() {
        SLogSIF clone = new SLogSIF();
        clone.copy(this);
        return clone;
    }
}
