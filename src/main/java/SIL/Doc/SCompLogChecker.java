package SIL.Doc;

import Cvt.Check.DefaultLogChecker;
import Cvt.Logical.Logical;

/**
 * A checker of one parameter of the components (500) of a class, all components when none is
 * given.
 */
public class SCompLogChecker extends DefaultLogChecker {
    private final Class<?> _componentClass;
    /** true when the parameter is also checked on a component identical to another one */
    private boolean _checkIdenticalTo = false;

    public SCompLogChecker(String propKey, String labelKey) {
        this(propKey, labelKey, SLogComponent.class);
    }

    public SCompLogChecker(String propKey, String labelKey, Class<?> componentClass) {
        super(500, propKey, labelKey);
        _componentClass = componentClass;
    }

    public void setCheckIdenticalTo(boolean checkIdenticalTo) {
        _checkIdenticalTo = checkIdenticalTo;
    }

    public boolean isCheckIdenticalTo() {
        return _checkIdenticalTo;
    }

    @Override
    public boolean isChecked(Logical log) {
        return super.isChecked(log) && _componentClass.isInstance(log);
    }
}
