package Cvt.Graphic;

/**
 * A tool that observes a node (NodeObservable), such as a report of the node on another page.
 */
public interface NodeObserver {
    /** The observed node changed. */
    void update(int code);
}
