package Cvt.Graphic;

/**
 * A node that other tools (its reports) observe.
 */
public interface NodeObservable {
    /**
     * Tells the observers that the node changed.
     *
     * @param code what changed (2: the logical of the node)
     */
    void notifyObservers(int code);
}
