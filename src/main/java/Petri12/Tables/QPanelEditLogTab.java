/*
 * Lists the value tables or profiles of one data type. Its Add action creates a table, lets the
 * user edit it and records both steps as one undoable command. Its Edit action records the edit of
 * the selected table only when that edit changed something.
 */
package Petri12.Tables;

import Cvt.Action.GrifAbstractAction;
import Cvt.Appl;
import Cvt.Cmd.CmdArray;
import Cvt.Cmd.CmdLogDataAdd;
import Cvt.Document;
import Cvt.Res.ResCvt;
import Cvt.Res.ResIcon;

import Petri.Doc.PLogTab;

import Petri12.Cmd.CmdEditLogTab;
import Petri12.Doc.ProfilsType;
import Petri12.Doc.QLogTabProfils;
import Petri12.Macro.UI.ModelTableLogFromDefine;
import Petri12.Res.ResPetri12;

import Cvt.TableLog.PanelEditLogWithUsers;

import Util.Bean.CvtLong;
import Util.Logging.Loggeur;

import java.awt.event.ActionEvent;

import javax.swing.JOptionPane;
import javax.swing.KeyStroke;

/**
 * Table des tables de valeurs (105) ou des profils (107) : Add cr&eacute;e et &eacute;dite en une
 * commande, Edit (alt ENTER) ouvre leur bo&icirc;te d'&eacute;dition.
 */
public class QPanelEditLogTab extends PanelEditLogWithUsers {
  private final int _dataType;

  public QPanelEditLogTab(Appl appl, int dataType) {
    super(appl);
    _dataType = dataType;
    _icon = ResIcon.getIcon("terminal");
  }

  @Override
  protected void createModelLog() {
    m_modelLog = new ModelTableLogFromDefine(m_appl, 6, _dataType);
  }

  @Override
  protected GrifAbstractAction createAddAction() {
    return new GrifAbstractAction("GLOBAL_ADD", ResIcon.getIcon("ADD_NEW")) {
      @Override
      public void actionPerformed(ActionEvent e) {
        Document doc = getDocument();
        PLogTab log;
        try {
          // The log comes from createLog by reflection; a failure is logged and nothing is added.
          log = (PLogTab) createLog();
        } catch (ReflectiveOperationException ex) {
          Loggeur.log(ex);
          return;
        }
        // un profil prend le type choisi
        if (log instanceof QLogTabProfils) {
          Object type = JOptionPane.showInputDialog(QPanelEditLogTab.this, ResPetri12.getString("DLG_EDIT_TAB_PROFILE_TYPE"), ResCvt.getString("GLOBAL_ADD"),
              JOptionPane.QUESTION_MESSAGE, null, ProfilsType.values(), ProfilsType.TIME_VALUE);
          // Closing or cancelling the type dialog gives null and stops the add.
          if (type == null)
            return;
          log.setProperty(QLogTabProfils.PROP_TYPE, type);
          // This type starts with three columns.
          if (type == ProfilsType.TIME_VALUE_LOOP)
            log.setProperty(PLogTab.PROPERTY_COL_COUNT, new CvtLong(3));
        }
        CmdLogDataAdd cmdAdd = new CmdLogDataAdd(doc, doc.getLogicalManager(), log);
        // The log is added to the manager before its edit dialog opens.
        cmdAdd.firstdo();
        CmdEditLogTab cmd = new CmdEditLogTab(doc, log);
        cmd.firstdo();
        // abandon ou rien de fait : l'ajout est annul&eacute;
        if (cmd.isCanceled() || cmd.noEffect()) {
          // Undoing the add removes the new table again, so a cancelled or unchanged edit leaves
          // no trace and nothing goes on the undo list.
          cmdAdd.undo();
        } else {
          CmdArray cmds = new CmdArray(doc);
          cmds.add(cmdAdd);
          cmds.add(cmd);
          // Both commands are grouped so that a single undo removes the edit and the added table
          // together.
          doc.addCommandUndo(cmds);
          select(log);
        }
      }
    };
  }

  @Override
  protected GrifAbstractAction createEditAction() {
    return new GrifAbstractAction("GLOBAL_EDIT", ResIcon.getIcon("Global.Edit"), KeyStroke.getKeyStroke("alt ENTER")) {
      @Override
      public void actionPerformed(ActionEvent e) {
        // No selection, or a selection that is not a table, does nothing.
        if (!(getSelectedLog() instanceof PLogTab))
          return;
        CmdEditLogTab cmd = new CmdEditLogTab(getDocument(), (PLogTab) getSelectedLog());
        cmd.firstdo();
        if (!cmd.noEffect())
          getDocument().addCommandUndo(cmd);
      }
    };
  }
}
