package Petri12.Macro.Cmd;

import Cvt.Appl;
import Cvt.Box.BoxEditLogNameIDDesc;
import Cvt.Check.ComponentCheck;
import Cvt.Cmd.CmdEditBasicProp;
import Cvt.Document;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.FormatLogicals.FormatLogicalsWithParameters;
import Cvt.Logical.FormatLogicals.RecupFL;

import Petri12.Macro.LogMacro;
import Petri12.Macro.MacroParam;
import Petri12.Macro.UI.BoxEditLogMacro;

import Util.Bean.CvtList;

import java.awt.Window;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

/**
 * Cette classe modifie les propri&eacute;t&eacute;s d'une macro.
 * 
 * @see CmdEditBasicProp
 */
public class CmdEditLogMacro extends CmdEditBasicProp {

  /** La valeur courante des logicals format contenu dans la macro. */
  private Collection<FormatLogicals> _oldFormatLogicals;

  /** La nouvelle valeur des logicals format. */
  private Collection<FormatLogicals> _newFormatLogicals;

  /** Les param&egrave;tres courant de la macro. */
  protected List<MacroParam> _oldParams;

  /** Les nouveaux param&egrave;tres de la macro. */
  protected List<MacroParam> _newParams;

  /** Le code actuel de la macro. */
  protected FormatLogicalsWithParameters _oldCode;

  /** Le nouveau code de la macro. */
  protected FormatLogicalsWithParameters _newCode;

  /**
   * Construit une macro.
   * 
   * @param doc la zone de dessin grif.
   * @param log la macro a modifier.
   */
  public CmdEditLogMacro(Document doc, LogMacro log) {
    super(doc, log);
  }

  /**
   * Both the dialog and its refresh code are static, so every macro edit command shares one dialog
   * until it is rebuilt.
   */
  private static BoxEditLogMacro __dlg = null;
  private static int __codeRefresh = -1;

  @Override
  protected BoxEditLogMacro getDlg() {
    final Appl appl = _doc.getAppl();

    Window currentModal = appl.getCurrentModal();
    if ((__dlg == null) || (appl.getCodeRefresh() != __codeRefresh) || (__dlg.getParentWindow() != currentModal)) {
      __dlg = new BoxEditLogMacro(currentModal);
      __codeRefresh = appl.getCodeRefresh();
    }
    return __dlg;
  }

  @Override
  protected void toDlg(BoxEditLogNameIDDesc dlg) {
    super.toDlg(dlg);
    BoxEditLogMacro box = (BoxEditLogMacro) dlg;

    box.setCmds(_cmds);

    // sauvegarde des valeurs actuelle des param&egrave;tres
    _oldParams = _log.getLstProperty(LogMacro.PROP_PARAMS, MacroParam.class);
    // The dialog edits clones of the parameters, so cancelling leaves the live parameters in
    // _oldParams unchanged.
    List<MacroParam> params = new ArrayList<>();
    for (MacroParam param : _oldParams) {
      params.add(param.clone());
    }
    box.setParams(params);

    // sauve les anciens logicals format.
    _oldFormatLogicals = new ArrayList<>();
    RecupFL recupFl = new RecupFL(_oldFormatLogicals);
    // The old FormatLogicals include those of the parameters as well as the code, so that undo and
    // redo swap users on all of them.
    CvtList.compilFormat(_oldParams, recupFl);
    // The cast assumes the code property always holds a FormatLogicalsWithParameters. A null value
    // throws at getFormatedText.
    _oldCode = (FormatLogicalsWithParameters) _log.getFLProperty(LogMacro.PROP_CODE);
    box.setCode(_oldCode.getFormatedText());
    _oldFormatLogicals.add(_oldCode);
  }

  @Override
  protected void fromDlg(BoxEditLogNameIDDesc dlg) {
    super.fromDlg(dlg);
    BoxEditLogMacro box = (BoxEditLogMacro) dlg;

    _newParams = new ArrayList<>(box.getParams());
    _newCode = new FormatLogicalsWithParameters(box.getCode(), LogMacro.PROP_PARAMS);
    // Compilation du formatLogicals sous le nouveau nom : un appel par ce nom appelle la macro.
    Object name = _log.setProperty("Name", dlg._name);
    FormatLogicalsWithParameters.compileFormatLogicals(_newParams, _doc, _log).action(_newCode);
    _log.setProperty("Name", name);
    compile();
  }

  /**
   * Range le nouveau code de la macro dans les nouveaux logicals format.
   */
  protected void compile() {
    // Only the new code is collected here, not the new parameters' FormatLogicals.
    _newFormatLogicals = new ArrayList<>();
    _newFormatLogicals.add(_newCode);
  }

  @Override
  protected boolean verify() {
    // A loop in the new code rejects the edit before the inherited checks run.
    if (!ComponentCheck.checkLoop(Appl.getAppl().getFrame(), _log, _newCode.getLogicals(), true))
      return false;
    return super.verify();
  }

  @Override
  protected boolean modified() {
    // A change of parent in the code counts as a modification even when the other properties are
    // equal.
    if (_newCode.getParent() != _oldCode.getParent())
      return true;
    return super.modified();
  }

  @SuppressWarnings("unchecked")
  @Override
  protected void undoProperties() {
    super.undoProperties();
    _log.setProperty(LogMacro.PROP_PARAMS, _oldParams);
    _log.setProperty(LogMacro.PROP_CODE, _oldCode);
    // The new FormatLogicals lose their users before the old ones regain theirs, which mirrors
    // redoProperties.
    FormatLogicals.delUsers(_newFormatLogicals);
    FormatLogicals.addUsers(_oldFormatLogicals);
  }

  @SuppressWarnings("unchecked")
  @Override
  protected void redoProperties() {
    super.redoProperties();
    _log.setProperty(LogMacro.PROP_PARAMS, _newParams);
    _log.setProperty(LogMacro.PROP_CODE, _newCode);
    FormatLogicals.delUsers(_oldFormatLogicals);
    FormatLogicals.addUsers(_newFormatLogicals);
  }

  @Override
  protected String[] getModifiedProps() {
    String[] superModifiedProps = super.getModifiedProps();
    List<String> modifiedProps = new ArrayList<>(Arrays.asList(superModifiedProps));
    // The order params, then code, must match getOldValues and getNewValues, which append in the
    // same order.
    modifiedProps.add(LogMacro.PROP_PARAMS);
    modifiedProps.add(LogMacro.PROP_CODE);
    return modifiedProps.toArray(new String[] {});
  }

  @Override
  protected Object[] getOldValues() {
    Object[] oldValues = super.getOldValues();
    List<Object> oldValuesList = new ArrayList<Object>(Arrays.asList(oldValues));
    oldValuesList.add(_oldParams);
    oldValuesList.add(_oldCode);
    return oldValuesList.toArray();
  }

  @Override
  protected Object[] getNewValues() {
    Object[] newValues = super.getNewValues();
    List<Object> newValuesList = new ArrayList<Object>(Arrays.asList(newValues));
    newValuesList.add(_newParams);
    newValuesList.add(_newCode);
    return newValuesList.toArray();
  }
}
