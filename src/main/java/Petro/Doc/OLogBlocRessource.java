package Petro.Doc;

/**
 * A resource bloc (a team, spares, a common cause...), which the blocs ask for; its model file
 * gives its behaviour.
 */
public abstract class OLogBlocRessource extends OLogComponent implements OComponentWithRdp {
    /**
     * @return the resource key of the name of the kind of resource
     */
    public abstract String getComponentTypeKeyName();
}
