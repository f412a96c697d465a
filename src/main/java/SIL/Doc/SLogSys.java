/*
 * System logical of type 505; clone copies this object's state into a new SLogSys.
 */
package SIL.Doc;

import Cvt.Logical.Logical;

/**
 * A system of SIFs (505).
 */
public class SLogSys extends SLogNamed {
    @Override
    public int getDataType() {
        return 505;
    }

    @Override
    public Logical clone() {
        SLogSys clone = new SLogSys();
        clone.copy(this);
        return clone;
    }
}
