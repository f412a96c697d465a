package ETree.Doc;

/**
 * The modes of a barrier node: a barrier, a conditional modifier or an enabling event.
 */
public enum BarrierMode {
    /**
     * values() and ordinal() follow this order, so reordering changes both.
     */
    BARRIER, CONDITIONAL_MODIFIER, ENABLING_EVENT
}
