package Petro.Doc;

/**
 * A component that carries user attributes (property "Atts").
 */
public interface OComponentWithAttributs {
}
