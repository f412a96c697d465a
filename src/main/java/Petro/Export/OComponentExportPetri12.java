package Petro.Export;

/**
 * The exporter of one kind of component to the Petri12 model of the document.
 */
public interface OComponentExportPetri12 {
}
