/*
 * Records an edit of a value table or a profile as an undoable command. toDlg snapshots the table
 * properties into _oldTab and fills the dialog. fromDlg collects the edited values into _newTab in
 * the same order. Undo and redo then write one snapshot or the other back through setTab. Commands
 * the dialog already performed are added to _cmds, so they are undone and redone with the table.
 * toDlg must run before fromDlg, because fromDlg may reuse _oldTab[3].
 */
package Petri12.Cmd;

import Cvt.Box.BoxEditLogNameIDDesc;
import Cvt.Cmd.CmdArray;
import Cvt.Cmd.CmdEditBasicProp;
import Cvt.Document;
import Cvt.Logical.FormatLogicals.FormatLogicals;

import Petri.Doc.PLogTab;

import Petri12.Box.QBoxEditOneTab;
import Petri12.Box.QBoxEditOneTabProfil;
import Petri12.Box.QPanelEditTab;
import Petri12.Doc.QLogTabProfils;

import Util.Bean.CvtLong;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Modifie une table de valeurs (PLogTab) ou un profil (QLogTabProfils) : ses arguments, les noms
 * et le nombre de ses colonnes, les pas d'un profil. Les constantes cr&eacute;&eacute;es par la
 * bo&icirc;te (getCmdAlreadyDone) sont d&eacute;faites et refaites avec la table.
 */
public class CmdEditLogTab extends CmdEditBasicProp {
  /**
   * Keys of the snapshotted properties. Their order fixes the indices in _oldTab and _newTab: 0
   * args, 1 column names, 2 column count, and 3 steps (profiles only).
   */
  private final String[] _props;
  private Object[] _oldTab;
  private Object[] _newTab;

  public CmdEditLogTab(Document doc, PLogTab log) {
    super(doc, log);
    _props = log instanceof QLogTabProfils ? new String[] { PLogTab.PROP_ARGS, PLogTab.PROPERTY_COL_NAMES, PLogTab.PROPERTY_COL_COUNT, QLogTabProfils.PROP_STEPS }
        : new String[] { PLogTab.PROP_ARGS, PLogTab.PROPERTY_COL_NAMES, PLogTab.PROPERTY_COL_COUNT };
  }

  @Override
  protected BoxEditLogNameIDDesc getDlg() {
    return _log instanceof QLogTabProfils ? new QBoxEditOneTabProfil(_doc.getAppl().getCurrentModal()) : new QBoxEditOneTab(_doc.getAppl().getCurrentModal());
  }

  @Override
  protected void toDlg(BoxEditLogNameIDDesc dlg) {
    super.toDlg(dlg);
    // Snapshot taken when the dialog opens; undoProperties restores exactly these values.
    _oldTab = new Object[_props.length];
    for (int i = 0; i < _props.length; i++)
      _oldTab[i] = _log.getProperty(_props[i]);
    // A new list, so rows added or removed in the dialog do not change the list the table holds.
    List<FormatLogicals> args = new ArrayList<>(_log.getLstProperty(PLogTab.PROP_ARGS, FormatLogicals.class));
    List<FormatLogicals> cols = _log.getLstProperty(PLogTab.PROPERTY_COL_NAMES, FormatLogicals.class);
    // Index 2 is the column count, following the order of _props.
    CvtLong colCount = (CvtLong) _oldTab[2];
    if (dlg instanceof QBoxEditOneTabProfil) {
      QBoxEditOneTabProfil box = (QBoxEditOneTabProfil) dlg;
      box.setArgs(args);
      box.setCols(cols);
      box.setColCount(colCount);
      // Steps "0" means not discretized, so the dialog then proposes the first default value,
      // "10".
      box._steps = "0".equals(_oldTab[3]) ? QLogTabProfils.DEFAULT_STEPS_VALUES[0] : (String) _oldTab[3];
    } else {
      QPanelEditTab panel = ((QBoxEditOneTab) dlg).getTabPanel();
      panel.setArgs(args);
      panel.setCols(cols);
      panel.setColCount(colCount);
    }
  }

  @Override
  protected void fromDlg(BoxEditLogNameIDDesc dlg) {
    super.fromDlg(dlg);
    List<FormatLogicals> args;
    List<FormatLogicals> cols;
    CmdArray done;
    if (dlg instanceof QBoxEditOneTabProfil) {
      QBoxEditOneTabProfil box = (QBoxEditOneTabProfil) dlg;
      args = box.getArgs();
      cols = box.getCols();
      done = box.getCmdAlreadyDone();
      // Only time/value profiles take the edited steps. A loop profile keeps its old value at
      // index 3, so the step count alone never marks it as modified.
      _newTab = new Object[] { args, cols, box.getColCount(), ((QLogTabProfils) _log).canBeDiscretized() ? box._steps : _oldTab[3] };
    } else {
      QPanelEditTab panel = ((QBoxEditOneTab) dlg).getTabPanel();
      args = panel.getArgs();
      cols = panel.getCols();
      done = panel.getCmdAlreadyDone();
      _newTab = new Object[] { args, cols, panel.getColCount() };
    }
    // Kept with this command so that undoing the table also undoes, for example, constants created
    // while checking cells.
    if (done != null)
      _cmds.add(done);
    // Null column names (all headers empty) are stored as an empty list, so the property never
    // becomes null.
    if (cols == null)
      _newTab[1] = new ArrayList<FormatLogicals>();
  }

  @Override
  protected boolean modified() {
    // Arrays.equals compares the snapshots element by element with equals, index by index in
    // _props order.
    return super.modified() || !Arrays.equals(_oldTab, _newTab);
  }

  @Override
  protected void undoProperties() {
    super.undoProperties();
    setTab(_oldTab);
  }

  @Override
  protected void redoProperties() {
    super.redoProperties();
    setTab(_newTab);
  }

  private void setTab(Object[] values) {
    // Both snapshots have one entry per key in _props, so values[i] is always present.
    for (int i = 0; i < _props.length; i++)
      _log.setProperty(_props[i], values[i]);
  }
}
