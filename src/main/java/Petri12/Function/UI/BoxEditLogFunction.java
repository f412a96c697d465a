/*
 * Dialog for a function's properties: the macro dialog plus a return type held in _returnType. The
 * command calls setReturnType before showing it, copyToCtrl pushes the type into the parameter
 * panel, and copyFromCtrl reads it back for getReturnType. The casts to PanelEditFunctionParam
 * hold because createMacroParamPanel always builds that panel. getSignature builds a preview from
 * the name field, the panel's parameters and its return type.
 */
package Petri12.Function.UI;

import Petri12.Function.FunctionDecl;
import Petri12.Macro.MacroParam;
import Petri12.Macro.ParamType;
import Petri12.Macro.UI.BoxEditLogMacro;
import Petri12.Macro.UI.PanelEditMacroParam;
import Petri12.Macro.UI.QTabEditCodeMacro;

import Util.Exception.DialogException;

import java.awt.Window;
import java.util.List;

/**
 * Cette classe affiche les propri&eacute;t&eacute;s modifiables d'une fonction.
 * 
 * @see BoxEditLogMacro
 */
public class BoxEditLogFunction extends BoxEditLogMacro {

  /** Contient le type de retour de la fonction. */
  private ParamType _returnType;

  /**
   * Cr&eacute;e la bo&icirc;te d'&eacute;dition d'une fonction.
   * 
   * @param parent La fenêtre de l'application.
   */
  public BoxEditLogFunction(Window parent) {
    super(parent);
  }

  /* **************************************************************************
   * Transferts de donn&eacute;es de param&egrave;tres vers les champs *
   * **************************************************************************
   */

  @Override
  protected void copyToCtrl() {
    ((PanelEditFunctionParam) paramsCtrl).setReturnType(_returnType);
    super.copyToCtrl();
  }

  @Override
  protected void copyFromCtrl() throws DialogException {
    // The parent's fields are read first, so that a DialogException it throws leaves _returnType
    // unchanged.
    super.copyFromCtrl();
    _returnType = ((PanelEditFunctionParam) paramsCtrl).getReturnType();
  }

  /* ****************************************************************************
   * Actions g&egrave;r&eacute;es par l'op&eacute;ration *
   * ****************************************************************************
   */

  @Override
  public String getSignature() {
    // The preview reads the return type straight from the panel, not from _returnType, which
    // changes only in copyFromCtrl.
    final String nameFunc = get_ctrlName().getText();
    try {
      final List<MacroParam> parameters = paramsCtrl.getNewList(false);
      final ParamType type = ((PanelEditFunctionParam) paramsCtrl).getReturnType();
      return FunctionDecl.createSignature(nameFunc, parameters, type);
    } catch (DialogException error) {
      // When the parameter list cannot be built, the preview shows the error text in place of a
      // signature.
      return error.getMessage();
    }
  }

  /* ***************************************************************************
   * Adaptation au contexte des macros Grif *
   * ***************************************************************************
   */
  @Override
  protected PanelEditMacroParam createMacroParamPanel() {
    // Every cast of paramsCtrl in this class relies on this factory returning a
    // PanelEditFunctionParam.
    return new PanelEditFunctionParam();
  }

  @Override
  protected QTabEditCodeMacro createCodeTab() {
    return new QTabEditCodeFunction();
  }

  @Override
  public String getJavaHelpID() {
    return "Functions.Creation";
  }

  public void setReturnType(ParamType returnType) {
    // Stored only; it reaches the panel at the next copyToCtrl.
    _returnType = returnType;
  }

  public ParamType getReturnType() {
    return _returnType;
  }

}
