package Cvt.Logical;

/**
 * A logical drawn as a node of the pages of a document (a place, a bloc...), which links join.
 */
public abstract class LogNode extends Logical {
}
