package Computation.Batch;

import Cvt.Document;

import java.util.ArrayList;
import java.util.List;

/**
 * The changes a case makes to the document before it is computed, in their order.
 */
public class ModelModifiers {
    private final List<DefaultModelModifier> _modifiers;

    public ModelModifiers(List<DefaultModelModifier> modifiers) {
        // The list is copied, so later changes to the caller's list do not change this case.
        _modifiers = new ArrayList<>(modifiers);
    }

    public List<DefaultModelModifier> getModifiers() {
        return _modifiers;
    }

    public boolean isEmpty() {
        return _modifiers.isEmpty();
    }

    /**
     * Applies the changes to the document (a copy of the one of the case).
     *
     * @return the changes that found no logical in it
     */
    public List<DefaultModelModifier> apply(Document doc) throws ReflectiveOperationException {
        List<DefaultModelModifier> notApplied = new ArrayList<>();
        // Changes are applied in list order. A missing logical does not stop the rest, but a
        // reflection error does.
        for (DefaultModelModifier m : _modifiers) {
            if (!m.apply(doc)) {
                notApplied.add(m);
            }
        }
        return notApplied;
    }
}
