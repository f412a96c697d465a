package Computation.Case;

import Cvt.Logical.Logical;

/**
 * A target standing for a logical of the computed document.
 */
public class CATargetLogical extends CATarget {
    private final Logical _logical;

    public CATargetLogical(String engineID, Logical logical) {
        super(engineID, logical.getDataType());
        _logical = logical;
    }

    public Logical getLogical() {
        return _logical;
    }

    @Override
    public boolean isConnected() {
        return true;
    }
}
