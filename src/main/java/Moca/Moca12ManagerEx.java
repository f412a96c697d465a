package Moca;

import Moca.Functions.MocaFunction;

import Petri.Doc.PDoc;
import Petri.Doc.PNetManager;

import java.util.List;

/**
 * The logical manager of a Petri net whose code the Moca engine runs (Petri12): it knows the
 * functions of the engine.
 */
public class Moca12ManagerEx extends PNetManager {
  /** the functions of the engine */
  private static final List<MocaFunction> FUNCTIONS = List.of(new MocaFunction("abs", "x"), new MocaFunction("min", "x", "y"), new MocaFunction("max", "x", "y"),
      new MocaFunction("sqrt", "x"), new MocaFunction("exp", "x"), new MocaFunction("ln", "x"), new MocaFunction("floor", "x"), new MocaFunction("ceil", "x"));

  public Moca12ManagerEx(PDoc doc) {
    super(doc);
  }

  public List<MocaFunction> getMocaFunctions() {
    // The same list for every manager; List.of makes it unmodifiable.
    return FUNCTIONS;
  }

  /**
   * @return the class of the logicals of the type: the variables of a Petri12 model are QLogVar
   */
  @Override
  public Class<?> getClassLog(int type) {
    // Every other type falls back to the mapping of PNetManager.
    return type == 100 ? Petri12.Doc.QLogVar.class : super.getClassLog(type);
  }
}
