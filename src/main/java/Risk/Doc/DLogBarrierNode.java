package Risk.Doc;

import Cvt.Att.Attribut;
import Cvt.Att.Constraint.AttConstraintEnumValue;
import Cvt.Att.Constraint.AttConstraintEnumerate;
import Cvt.Logical.Logical;
import Cvt.Logical.LogicalWithBuilder;
import Cvt.Logical.FormatLogicals.FormatLogicals;

import ETree.Doc.BarrierMode;
import ETree.Doc.ELogBarrierLaw;
import ETree.Doc.ELogBarrierLaw.BarrierType;

import Util.Bean.CvtBool;

import java.util.List;

/**
 * A barrier node of a bow-tie (data type 47): its barrier law is its delegate (property
 * "Delegate", an expression naming the law), its mode ("BarrierMode") tells a barrier from a
 * conditional modifier or an enabling event. Its criticality and status are the values of the TE
 * attributes (BarrierCriticality, BarrierStatus) of its law.
 */
public class DLogBarrierNode extends LogicalWithBuilder {
    /**
     * The node is managed by the barrier law manager type, the same as the laws.
     */
    public static final int TYPE = 47;

    public DLogBarrierNode() {
        super(TYPE, ELogBarrierLaw.DM_TYPE);
    }

    @Override
    public Logical clone() {
        DLogBarrierNode ret = new DLogBarrierNode();
        ret.copy(this);
        return ret;
    }

    /**
     * @return the law the node carries, null when it has none
     */
    public ELogBarrierLaw getBarrierLaw() {
        FormatLogicals fl = getFLProperty(ELogBarrierLaw.PROP_DELEGATE);
        List<Logical> logs = fl == null ? null : fl.getLogicals();
        // Only the first logical of the delegate counts, and it is cast to a law.
        return logs == null || logs.isEmpty() ? null : (ELogBarrierLaw) logs.get(0);
    }

    /** Makes the law the delegate of the node. */
    public void setBarrierLaw(ELogBarrierLaw law) {
        // The new delegate replaces any previous one.
        setProperty(ELogBarrierLaw.PROP_DELEGATE, FormatLogicals.createUnAttachedFormatLogicals(law, this));
    }

    public ELogBarrierLaw getLogDelegate() {
        return getBarrierLaw();
    }

    /**
     * @return the type of its law, EXISTING when it has none
     */
    public BarrierType getBarrierType() {
        ELogBarrierLaw law = getBarrierLaw();
        // A node with no law, or a law with no type, counts as EXISTING.
        return law == null || law.getBarrierType() == null ? BarrierType.EXISTING : law.getBarrierType();
    }

    public BarrierMode getBarrierMode() {
        // This is null when the mode was never set.
        return (BarrierMode) getProperty("BarrierMode");
    }

    /**
     * @return false when the node is disabled ("@desable")
     */
    public boolean isActive() {
        Object desable = getProperty("@desable");
        // Only a CvtBool holding true disables the node. A missing value or any other type counts
        // as active.
        return !(desable instanceof CvtBool && ((CvtBool) desable).Bool());
    }

    /**
     * @return true when the BarrierCriticality attribute of its law is true
     */
    public boolean isCriticalBarrier() {
        String value = getTEAttributeValue("BarrierCriticality");
        // The value is trimmed and compared to "true" without regard to case. Anything else gives
        // false.
        return value != null && Boolean.parseBoolean(value.trim());
    }

    /**
     * @return the value of the BarrierStatus attribute of its law, null when it has none
     */
    public AttConstraintEnumValue getStatus() {
        Attribut att = getTEAttribute("BarrierStatus");
        String value = getTEAttributeValue("BarrierStatus");
        // This is null when the attribute is not defined, the node has no law, or the law has no
        // value for it.
        return att == null || value == null ? null : att.getValueOf(value);
    }

    /**
     * @return the rank of the status among the values of the BarrierStatus attribute: 1 for the
     *         first after the empty value, 0 for the empty value or none
     */
    public int getStatusOrdinal(AttConstraintEnumValue status) {
        Attribut att = getTEAttribute("BarrierStatus");
        Object c = att == null ? null : att.getProperty("Constraint");
        // With values ["", A, B], status B gives 2. A status not in the list gives -1, which is
        // raised to 0.
        return c instanceof AttConstraintEnumerate ? Math.max(0, ((AttConstraintEnumerate) c).getLstProperty("values", AttConstraintEnumValue.class).indexOf(status)) : 0;
    }

    private Attribut getTEAttribute(String name) {
        // The attribute is looked up by name in the document's logicals. A node not yet in a
        // document gets null.
        return _doc == null ? null : (Attribut) _doc.getLogicalManager().findByName(Attribut.DATA_TYPE, name);
    }

    private String getTEAttributeValue(String name) {
        Attribut att = getTEAttribute(name);
        ELogBarrierLaw law = getBarrierLaw();
        return att == null || law == null ? null : law.getAttValueStr(att);
    }
}
