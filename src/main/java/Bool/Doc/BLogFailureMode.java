package Bool.Doc;

import Cvt.Logical.Logical;
import Cvt.Logical.LogicalWithBuilder;

import java.util.List;

/**
 * A failure mode of a Boolean document (type 10): its law, and its forcing for the computations.
 */
public class BLogFailureMode extends LogicalWithBuilder implements WithLawBehavior {
    public static final int TYPE = 10;

    public BLogFailureMode() {
        super(TYPE, BDoc.DM_TYPE);
    }

    @Override
    public Logical clone() {
        // A new instance is created first, so the clone keeps this class and not only the base
        // type.
        BLogFailureMode log = new BLogFailureMode();
        log.copy(this);
        return log;
    }

    /**
     * @return the list of the property, null when it has none: its time points (FMTimeAlgo) are
     *         then computed again
     */
    @Override
    public <T> List<T> getLstProperty(String key, Class<T> cls) {
        // When the property is absent, null is returned without calling the base method, so
        // callers can tell "none" from an empty list.
        return getProperty(key) == null ? null : super.getLstProperty(key, cls);
    }
}
