package Risk.Doc;

import ETree.Doc.BarrierMode;

/**
 * The barrier tools of the palette, one a mode; each creates a DToolBarrier of its mode.
 */
public final class DToolBarrierModes {
    /**
     * Never instantiated; the class only groups the tool classes.
     */
    private DToolBarrierModes() {
    }

    /**
     * Each tool fixes its mode in a no-argument constructor.
     */
    public static class Barrier extends DToolBarrier {
        public Barrier() {
            super(BarrierMode.BARRIER);
        }
    }

    public static class ConditionalModifier extends DToolBarrier {
        public ConditionalModifier() {
            super(BarrierMode.CONDITIONAL_MODIFIER);
        }
    }

    public static class EnablingEvent extends DToolBarrier {
        public EnablingEvent() {
            super(BarrierMode.ENABLING_EVENT);
        }
    }
}
