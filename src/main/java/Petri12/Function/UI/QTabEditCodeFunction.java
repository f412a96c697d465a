/*
 * Checks a function's code inside a full declaration built from the typed name, the parameter list
 * and the selected return type, such as "FLOAT Function f(INT a)".
 */
package Petri12.Function.UI;

import Moca.Util.ExprDecl;

import Petri12.Function.FunctionDecl;
import Petri12.Macro.LogMacro;
import Petri12.Macro.UI.QTabEditCodeMacro;

import Util.Exception.DialogException;

/**
 * Le code d'une fonction, v&eacute;rifi&eacute; dans sa d&eacute;claration avec son type de
 * retour.
 */
public class QTabEditCodeFunction extends QTabEditCodeMacro {

  @Override
  protected ExprDecl<? extends LogMacro> getCodeToVerify(String code) {
    try {
      // Relies on the parent box using PanelEditFunctionParam as its parameter control.
      PanelEditFunctionParam params = (PanelEditFunctionParam) getParentBox().getParamsCtrl();
      return new FunctionDecl(params.getReturnType()).initFromProps(getParentBox().get_ctrlName().getText(), params.getNewList(true), code);
    } catch (DialogException error) {
      // A null declaration makes QPanelEditCodeMacro verify the typed code alone.
      return null;
    }
  }
}
