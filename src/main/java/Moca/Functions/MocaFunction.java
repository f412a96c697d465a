package Moca.Functions;

import Petri12.Res.ResPetri12;

/**
 * A function of the code engine, offered in the code editor: its name and the names of its
 * arguments; its description is the resource FUNC_&lt;name&gt;.
 */
public class MocaFunction {
  private final String _name;
  private final String[] _args;

  public MocaFunction(String name, String... args) {
    _name = name;
    // Holds the array the caller passed; no arguments give "name()".
    _args = args;
  }

  public String getName() {
    return _name;
  }

  public String getDesc() {
    return ResPetri12.getString("FUNC_" + _name);
  }

  /**
   * @return the call as written in the code, e.g. "min(x, y)"
   */
  public String writeMocaFunction() {
    // Arguments joined by ", ": min with x and y gives "min(x, y)".
    return _name + "(" + String.join(", ", _args) + ")";
  }

  @Override
  public String toString() {
    return _name;
  }
}
