package Petro.Doc;

import Cvt.Logical.LogicalWithBuilder;
import Cvt.Logical.Logical;

/**
 * A flow the blocs carry (oil, gas, water...): a number, a name and a description. The flows keep
 * the order of the flows table (OCmdChgOrderFlow).
 */
public class OLogFlow extends LogicalWithBuilder {
    public static final int DATA_TYPE = 60;

    public OLogFlow() {
        // Belongs to the Petro manager type, so the export collects flows by DATA_TYPE.
        super(DATA_TYPE, PetroDoc.DM_TYPE);
    }

    @Override
    public Logical clone() {
        OLogFlow clone = new OLogFlow();
        clone.copy(this);
        return clone;
    }
}
