package Bool.Doc;

import Cvt.Logical.Logical;

/**
 * A failure mode of a Boolean document (type 10): its law, and its forcing for the computations.
 */
public class BLogFailureMode extends BLogical implements WithLawBehavior {
    public static final int TYPE = 10;

    public BLogFailureMode() {
        super(TYPE);
    }

    @Override
    public Logical clone() {
        BLogFailureMode log = new BLogFailureMode();
        log.copy(this);
        return log;
    }
}
