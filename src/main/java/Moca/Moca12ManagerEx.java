package Moca;

import Cvt.Document;
import Cvt.Logical.DataManager;

import Moca.Functions.MocaFunction;

import java.util.List;

/**
 * The logical manager of a document whose code the Moca engine runs: it knows the functions of
 * the engine.
 */
public class Moca12ManagerEx extends DataManager {
  /** the functions of the engine */
  private static final List<MocaFunction> FUNCTIONS = List.of(new MocaFunction("abs", "x"), new MocaFunction("min", "x", "y"), new MocaFunction("max", "x", "y"),
      new MocaFunction("sqrt", "x"), new MocaFunction("exp", "x"), new MocaFunction("ln", "x"), new MocaFunction("floor", "x"), new MocaFunction("ceil", "x"));

  public Moca12ManagerEx(Document doc, int dmType) {
    super(doc, dmType);
  }

  public List<MocaFunction> getMocaFunctions() {
    return FUNCTIONS;
  }
}
