/*
 * Extends the macro edit command so that editing a function also carries its return type through
 * the dialog, undo and redo. toDlg reads the current return type from the logical and hands it to
 * the dialog, and fromDlg keeps the type chosen there. undoProperties and redoProperties let the
 * parent restore parameters and code first, then write back the old or new return type. The three
 * property-list overrides each append the return entry last, so names, old values and new values
 * stay aligned by index.
 */
package Petri12.Function.Cmd;

import Cvt.Appl;
import Cvt.Box.BoxEditLogNameIDDesc;
import Cvt.Document;

import Petri12.Function.QLogFunction;
import Petri12.Function.UI.BoxEditLogFunction;
import Petri12.Macro.Cmd.CmdEditLogMacro;
import Petri12.Macro.ParamType;

import java.awt.Window;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Cette classe modifie les propri&eacute;t&eacute;s d'une fonction.
 * 
 * @see {@link CmdEditLogMacro}
 */
public class CmdEditLogFunction extends CmdEditLogMacro {

  /** Le type de retour courant. */
  private ParamType _oldReturn;

  /** Le type de retour nouveau. */
  private ParamType _newReturn;

  /**
   * Construit une fonction.
   * 
   * @param doc la zone de dessin grif.
   * @param log la macro a modifier.
   */
  public CmdEditLogFunction(Document doc, QLogFunction log) {
    super(doc, log);
  }

  /**
   * This class keeps its own cached dialog, apart from the parent's cache, and every command
   * instance shares it.
   */
  private static BoxEditLogFunction __dlg = null;
  private static int __codeRefresh = -1;

  @Override
  protected BoxEditLogFunction getDlg() {
    final Appl appl = _doc.getAppl();

    Window currentModal = appl.getCurrentModal();
    // The dialog is rebuilt when none exists yet, when the application's refresh code has changed
    // since it was built, or when the current modal window is no longer its parent.
    if ((__dlg == null) || (appl.getCodeRefresh() != __codeRefresh) || (__dlg.getParentWindow() != currentModal)) {
      __dlg = new BoxEditLogFunction(currentModal);
      __codeRefresh = appl.getCodeRefresh();
    }
    return __dlg;
  }

  @Override
  protected void toDlg(BoxEditLogNameIDDesc dlg) {
    super.toDlg(dlg);
    BoxEditLogFunction box = (BoxEditLogFunction) dlg;
    // Saved here so that undoProperties can restore it and getOldValues can report it.
    _oldReturn = _log.getEnumProperty(QLogFunction.PROP_RETURN, ParamType.class);
    box.setReturnType(_oldReturn);
  }

  @Override
  protected void fromDlg(BoxEditLogNameIDDesc dlg) {
    BoxEditLogFunction box = (BoxEditLogFunction) dlg;
    // Read before the parent's fromDlg, which stores the name, parameters and code and compiles
    // that code.
    _newReturn = box.getReturnType();
    super.fromDlg(dlg);
  }

  @Override
  protected void undoProperties() {
    super.undoProperties();
    _log.setProperty(QLogFunction.PROP_RETURN, _oldReturn);
  }

  @Override
  protected void redoProperties() {
    super.redoProperties();
    _log.setProperty(QLogFunction.PROP_RETURN, _newReturn);
  }

  @Override
  protected String[] getModifiedProps() {
    String[] superModifiedProps = super.getModifiedProps();
    List<String> modifiedProps = new ArrayList<>(Arrays.asList(superModifiedProps));
    // Appended last, at the same index as _oldReturn in getOldValues and _newReturn in
    // getNewValues.
    modifiedProps.add(QLogFunction.PROP_RETURN);
    return modifiedProps.toArray(new String[] {});
  }

  @Override
  protected Object[] getOldValues() {
    Object[] oldValues = super.getOldValues();
    List<Object> oldValuesList = new ArrayList<Object>(Arrays.asList(oldValues));
    oldValuesList.add(_oldReturn);
    return oldValuesList.toArray();
  }

  @Override
  protected Object[] getNewValues() {
    Object[] newValues = super.getNewValues();
    List<Object> newValuesList = new ArrayList<Object>(Arrays.asList(newValues));
    newValuesList.add(_newReturn);
    return newValuesList.toArray();
  }

}
