package Petri12.Function;

import Petri12.Macro.MacroDecl;
import Petri12.Macro.MacroParam;
import Petri12.Macro.ParamType;

import java.util.List;

/**
 * La d&eacute;claration d'une fonction pour le moteur de code : "FLOAT Function nom(INT a)" suivi
 * du code entre accolades.
 */
public class FunctionDecl extends MacroDecl {

  private ParamType _returnType;

  public FunctionDecl(ParamType returnType) {
    _returnType = returnType;
  }

  public FunctionDecl(QLogFunction function) {
    super(function);
    _returnType = function.getEnumProperty(QLogFunction.PROP_RETURN, ParamType.class);
  }

  /**
   * @return "FLOAT Function nom(INT a)"
   */
  public static String createSignature(String name, List<MacroParam> params, ParamType returnType) {
    // No Macro keyword here: name f, params [INT a] and FLOAT give "FLOAT Function f(INT a)".
    return returnType + " Function " + getMethodMacro(name, params, false);
  }

  @Override
  public String getHeader() {
    return createSignature(_name, _params, _returnType);
  }
}
