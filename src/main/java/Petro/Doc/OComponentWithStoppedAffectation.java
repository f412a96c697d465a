package Petro.Doc;

/**
 * A component whose stop affects the flows it carries.
 */
public interface OComponentWithStoppedAffectation {
}
