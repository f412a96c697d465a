/*
 * Reuses the macro table for functions. New rows are QLogFunction, their edits go through
 * CmdEditLogFunction, and the table reports data type 34, the second type QCompilParser resolves
 * as a macro name.
 */
package Petri12.Function.UI;

import Cvt.Appl;
import Cvt.Res.ResIcon;

import Petri12.Function.Cmd.CmdEditLogFunction;
import Petri12.Function.QLogFunction;
import Petri12.Macro.Cmd.CmdEditLogMacro;
import Petri12.Macro.LogMacro;
import Petri12.Macro.UI.PanelEditLogMacro;

/**
 * Table des fonctions : celle des macros, pour le type 34.
 */
public class PanelEditLogFunction extends PanelEditLogMacro {

  public PanelEditLogFunction(Appl appl) {
    super(appl);
    _icon = ResIcon.getIcon("terminal");
  }

  @Override
  protected LogMacro createLog() {
    return new QLogFunction();
  }

  @Override
  protected CmdEditLogMacro createCmdEditMacro(LogMacro log) {
    return new CmdEditLogFunction(getDocument(), (QLogFunction) log);
  }

  @Override
  protected int getDataType() {
    return 34;
  }
}
