package Cvt.Logical;

/**
 * A logical that other logicals carry as their delegate (a barrier law carried by the barrier
 * nodes that show it).
 */
public interface LogDelegate {
    /**
     * @return the first logical of the document that carries this delegate, def when none does
     */
    Logical getFirstLogWithDelegateOrDefault(Logical def);
}
