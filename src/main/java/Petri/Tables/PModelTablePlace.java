package Petri.Tables;

/**
 * The table model of the places of a Petri net.
 */
public class PModelTablePlace {
}
