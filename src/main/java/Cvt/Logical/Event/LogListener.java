package Cvt.Logical.Event;

/**
 * Listens to the changes of the logicals of a logical manager (DataManager.addLogicalListener).
 */
public interface LogListener {
    /**
     * Called before the change; from DataManager each call carries one event.
     */
    void willBeAdded(LogEvent... evts);

    void added(LogEvent... evts);

    void willBeRemoved(LogEvent... evts);

    void removed(LogEvent... evts);

    void willBeModified(LogEvent... evts);

    void modified(LogEvent... evts);

    /** Every logical of the type may have changed. */
    void modified(int type);

    /** Logicals of the type were added or removed. */
    void structureChange(int type);
}
