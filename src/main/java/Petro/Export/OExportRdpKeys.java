package Petro.Export;

import Petro.Doc.OComponentWithFlow.FlowDir;

import java.util.Objects;

/**
 * A variable of a model that carries a flow: the flow, its direction (upstream or downstream)
 * and the side of the component (in or out). Its name in the model is
 * Flow_Up|Down_In|Out.
 */
public class OExportRdpKeys implements Cloneable {
    /** The side of the component. */
    public enum ComponentKey {
        /**
         * Used by getName: IN gives "In", any other side, null included, gives "Out".
         */
        IN, OUT
    }

    public String _flow;
    public FlowDir _direction;
    public ComponentKey _comp;

    public OExportRdpKeys(String flow, FlowDir direction, ComponentKey comp) {
        _flow = flow;
        _direction = direction;
        _comp = comp;
    }

    @Override
    public Object clone() {
        try {
            // The fields are a String and two enums, none of which can change, so the shallow copy
            // shares nothing that can be altered.
            return super.clone();
        } catch (CloneNotSupportedException e) {
            // Cannot happen, since the class implements Cloneable; it is wrapped so callers need
            // no checked exception.
            throw new IllegalStateException(e);
        }
    }

    @Override
    public boolean equals(Object obj) {
        // Comparing the classes means a subclass instance never equals one of this class, which
        // keeps equals symmetric.
        if (obj == null || obj.getClass() != getClass()) {
            return false;
        }
        OExportRdpKeys k = (OExportRdpKeys) obj;
        // The flow may be null; the enums are compared by identity.
        return Objects.equals(_flow, k._flow) && _direction == k._direction && _comp == k._comp;
    }

    @Override
    public int hashCode() {
        return Objects.hash(_flow, _direction, _comp);
    }

    /**
     * @return the name of the variable in the model
     */
    @Override
    public String toString() {
        return getName();
    }

    /**
     * @return the name of the variable of the flow, direction and side (Flow_Up|Down_In|Out)
     */
    public String getName() {
        // Any direction but AMONT gives "Down", null included. For example, flow "Gas", AMONT and
        // IN give "Gas_Up_In", and a null flow gives "null_Up_In".
        return _flow + "_" + (_direction == FlowDir.AMONT ? "Up" : "Down") + "_" + (_comp == ComponentKey.IN ? "In" : "Out");
    }
}
