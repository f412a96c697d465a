package Petri12.Macro;

/**
 * The domain of a parameter of a macro, and the return type of a function.
 */
public enum ParamType {
  /**
   * The constant names appear as written in signatures and in the XML domain attribute.
   */
  INT, FLOAT
}
