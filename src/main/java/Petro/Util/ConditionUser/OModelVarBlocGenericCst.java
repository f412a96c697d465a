package Petro.Util.ConditionUser;

/**
 * A constant of the model of a generic component.
 */
public class OModelVarBlocGenericCst extends OModelVar {
    public OModelVarBlocGenericCst(String exportName) {
        // No behaviour of its own; only its class tells a constant from a variable.
        super(exportName);
    }
}
