package Petro.Doc;

/**
 * A process bloc: it carries flows and attributes, and can be changed into a utility or back.
 */
public abstract class OLogBlocWithAttributsAndUtilities extends OLogComponent implements OComponentWithFlow, OComponentWithAttributs {
    /**
     * @return the resource key of the name of the kind of bloc
     */
    public abstract String getComponentTypeKeyName();

    /**
     * @return true when the bloc can become a utility
     */
    public abstract boolean changeToUtilityAllowed();

    /**
     * @return true when the bloc can become a process bloc
     */
    public abstract boolean changeToProcessAllowed();
}
