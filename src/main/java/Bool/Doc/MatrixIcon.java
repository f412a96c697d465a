package Bool.Doc;

/**
 * The icons a risk matrix shows for what it measures: people, environment, assets.
 */
public enum MatrixIcon {
    /**
     * Stored as the "MatIcon" property of a risk matrix model.
     */
    HEART, WATERDROP, EURO
}
