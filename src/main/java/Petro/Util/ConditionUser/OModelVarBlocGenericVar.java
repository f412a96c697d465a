package Petro.Util.ConditionUser;

/**
 * A variable of the model of a generic component.
 */
public class OModelVarBlocGenericVar extends OModelVar {
    public OModelVarBlocGenericVar(String exportName) {
        // No behaviour of its own; only its class tells a variable from a constant.
        super(exportName);
    }
}
