package Moca.Util;

/**
 * The declaration of an expression for the code engine: a header and the code in braces, e.g.
 * "Macro m(INT a) {\n...\n}".
 *
 * @param <T> the logical declared
 */
public abstract class ExprDecl<T> {
  protected String _name;
  protected String _code = "";

  /**
   * @return the header of the declaration, without ';'
   */
  public abstract String getHeader();

  /**
   * @param withCode true for the header and the code in braces, false for the header ended by ';'
   */
  public String printToMoca(boolean withCode) {
    return withCode ? getHeader() + " {\n" + _code + "\n}" : getHeader() + ";";
  }

  /**
   * @return the offset of the code in printToMoca(true)
   */
  public int getCodeOffset() {
    // The 3 is the length of " {\n" between the header and the code. A header of 10 characters
    // puts the code at offset 13.
    return getHeader().length() + 3;
  }

  public String getName() {
    return _name;
  }

  public String getCode() {
    return _code;
  }
}
