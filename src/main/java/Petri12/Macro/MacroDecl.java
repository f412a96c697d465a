package Petri12.Macro;

import Moca.Util.ExprDecl;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

/**
 * La d&eacute;claration d'une macro pour le moteur de code : "Macro nom(INT a, FLOAT b)" suivi du
 * code entre accolades.
 */
public class MacroDecl extends ExprDecl<LogMacro> {

  protected List<MacroParam> _params = new ArrayList<>();

  public MacroDecl() {
  }

  public MacroDecl(LogMacro macro) {
    _name = (String) macro.getProperty("Name");
    _params = macro.getParams();
    // A macro without code gets an empty body, never null.
    _code = macro.getFLProperty(LogMacro.PROP_CODE) == null ? "" : macro.getFLProperty(LogMacro.PROP_CODE).getFormatedText();
  }

  /**
   * @return la d&eacute;claration du nom, des param&egrave;tres et du code saisis
   */
  public MacroDecl initFromProps(String name, List<MacroParam> params, String code) {
    _name = name;
    _params = params;
    _code = code == null ? "" : code;
    return this;
  }

  /**
   * @param withKeyword true pour commencer par le mot Macro
   * @return "Macro nom(INT a, FLOAT b)"
   */
  public static String getMethodMacro(String name, List<MacroParam> params, boolean withKeyword) {
    // E.g. name f with params [INT a, FLOAT b] gives "Macro f(INT a, FLOAT b)" with the keyword
    // and "f(INT a, FLOAT b)" without. No params gives "f()".
    return (withKeyword ? "Macro " : "") + name + "(" + params.stream().map(MacroParam::toString).collect(Collectors.joining(", ")) + ")";
  }

  @Override
  public String getHeader() {
    return getMethodMacro(_name, _params, true);
  }
}
