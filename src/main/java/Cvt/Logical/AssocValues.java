package Cvt.Logical;

/**
 * The values of the user attributes of a logical (its property "Atts").
 */
public class AssocValues {
}
