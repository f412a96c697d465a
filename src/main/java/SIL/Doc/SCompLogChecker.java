package SIL.Doc;

import Cvt.Check.DefaultLogChecker;
import Cvt.Logical.Logical;

/**
 * A checker of one parameter of the components (500) of a class, all components when none is
 * given.
 */
public class SCompLogChecker extends DefaultLogChecker {
    private final Class<?> _componentClass;
    /**
     * Set for T1 and T0 by SLogDefineFactory; the components here are never identical to another
     * one, so nothing reads it.
     */
    private boolean _checkIdenticalTo = false;

    public SCompLogChecker(String propKey, String labelKey) {
        this(propKey, labelKey, SLogComponent.class);
    }

    public SCompLogChecker(String propKey, String labelKey, Class<?> componentClass) {
        // The checker checks data type 500 and the property propKey.
        super(500, propKey, labelKey);
        _componentClass = componentClass;
    }

    public void setCheckIdenticalTo(boolean checkIdenticalTo) {
        _checkIdenticalTo = checkIdenticalTo;
    }

    @Override
    public boolean isChecked(Logical log) {
        // The logical must also be of the class given, so a checker for one kind skips the other
        // kinds. The default, SLogComponent, covers all kinds.
        return super.isChecked(log) && _componentClass.isInstance(log);
    }
}
