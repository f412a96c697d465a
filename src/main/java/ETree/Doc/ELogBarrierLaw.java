package ETree.Doc;

import Bool.BooleanReference;
import Bool.WithBooleanReference;
import Bool.Doc.WithLawBehavior;

import Cvt.Logical.LogDelegate;
import Cvt.Logical.Logical;
import Cvt.Logical.LogicalWithBuilder;
import Cvt.Logical.FormatLogicals.FormatLogicals;

import java.util.Collection;

/**
 * The law of a barrier (data type 48), carried as their delegate by the barrier nodes that show it
 * (property "Delegate"). Its behaviour ("Behavior") may force it, and it may refer to another
 * barrier law ("Boolref"), whose node is then shown in its place.
 */
public class ELogBarrierLaw extends LogicalWithBuilder implements LogDelegate, WithLawBehavior, WithBooleanReference, BooleanReference {
    public static final int TYPE = 48;
    /** the property of the nodes that carries their barrier law */
    public static final String PROP_DELEGATE = "Delegate";

    /** The barriers in place, and those still to study. */
    public enum BarrierType {
        EXISTING, TOSTUDY
    }

    /** the manager type of the bow-tie documents, whose factory defines the barrier laws */
    public static final int DM_TYPE = 12;

    public ELogBarrierLaw() {
        super(TYPE, DM_TYPE);
    }

    @Override
    public Logical clone() {
        // Built as a new law, then filled by copy, so the clone keeps the same type and manager
        // type.
        ELogBarrierLaw ret = new ELogBarrierLaw();
        ret.copy(this);
        return ret;
    }

    public BarrierType getBarrierType() {
        // Null when the property is unset; a value of another class throws ClassCastException.
        return (BarrierType) getProperty("BarrierType");
    }

    /**
     * @return the barrier law this one refers to (first logical of "Boolref"), null when none
     */
    public Object getBooleanReference() {
        FormatLogicals fl = getFLProperty("Boolref");
        // Only the first logical counts; no property, no list or an empty list gives null.
        return fl == null || fl.getLogicals() == null || fl.getLogicals().isEmpty() ? null : fl.getLogicals().get(0);
    }

    @Override
    public boolean canBeRef(WithBooleanReference withBoolRef) {
        // Only a law referring to itself is refused; longer chains of references are not checked
        // here.
        return withBoolRef != this;
    }

    @Override
    public Logical getFirstLogWithDelegateOrDefault(Logical def) {
        // The first user, in iteration order, whose "Delegate" list contains this law; def when
        // there are no users or none matches.
        Collection<Logical> users = getParentUsers();
        if (users != null) {
            for (Logical log : users) {
                FormatLogicals fl = log.getFLProperty(PROP_DELEGATE);
                if (fl != null && fl.getLogicals() != null && fl.getLogicals().contains(this)) {
                    return log;
                }
            }
        }
        return def;
    }
}
