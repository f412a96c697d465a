/*
 * Lists the document's attributes through ModelTableAttributs and offers add and edit actions
 * built on the attribute dialog command. Adding puts a new numbered attribute into the document
 * and then opens its dialog. A cancelled dialog undoes the add, while an accepted one records the
 * add and the edit as a single undoable command.
 */
package Cvt.Att.Tables;

import Cvt.Action.GrifAbstractAction;
import Cvt.Appl;
import Cvt.Att.Attribut;
import Cvt.Att.Cmd.CmdEditAttribut;
import Cvt.Cmd.CmdArray;
import Cvt.Cmd.CmdLogDataAdd;
import Cvt.Document;
import Cvt.Res.ResIcon;
import Cvt.TableLog.PanelEditLog;

import Util.Bean.CvtLong;

import java.awt.event.ActionEvent;

/**
 * The table of the attributes of the document: an attribute is added or edited in its dialog
 * (BoxEditAttribut), its constraint also in its cell.
 */
public class PanelEditAttributs extends PanelEditLog {
    public PanelEditAttributs(Appl appl) {
        super(appl, true, false);
        _icon = ResIcon.getIcon(ResIcon.ATTRIBUTS_16);
    }

    @Override
    protected void createModelLog() {
        m_modelLog = new ModelTableAttributs(m_appl);
    }

    /**
     * @return the action adding an attribute edited in its dialog: cancelled, nothing is added
     */
    @Override
    protected GrifAbstractAction createAddAction() {
        return new GrifAbstractAction("GLOBAL_ADD", ResIcon.getIcon(ResIcon.ADD_NEW)) {
            @Override
            public void actionPerformed(ActionEvent e) {
                Document doc = getDocument();
                Attribut att = new Attribut();
                // The number follows the highest one used: with last ID 4 the attribute gets ID 5
                // and its base name followed by 5.
                long id = doc.getLogicalManager().getLastID(Attribut.DATA_TYPE) + 1;
                att.setProperty("ID", new CvtLong(id));
                att.setProperty("Name", att.getBaseName() + id);
                CmdLogDataAdd add = new CmdLogDataAdd(doc, doc.getLogicalManager(), att);
                // The add runs before the dialog, so the attribute being edited already belongs to
                // the document.
                add.firstdo();
                CmdEditAttribut edit = new CmdEditAttribut(doc, att);
                edit.firstdo();
                if (edit.isCanceled()) {
                    // On cancel the add is reversed and nothing enters the undo history.
                    add.undo();
                    return;
                }
                // Grouped so that a single undo removes both the edit and the added attribute.
                CmdArray cmds = new CmdArray(doc);
                cmds.add(add);
                cmds.add(edit);
                doc.addCommandUndo(cmds);
                // The model is refreshed first so the new row exists when it is selected.
                m_modelLog.refreshDoc(doc);
                select(att);
            }
        };
    }

    @Override
    protected GrifAbstractAction createEditAction() {
        return new GrifAbstractAction("GLOBAL_EDIT", ResIcon.getIcon(ResIcon.EDIT_PROPERTIES_16)) {
            @Override
            public void actionPerformed(ActionEvent e) {
                // The selected row is cast to Attribut, which holds because every row of this
                // table is an attribute.
                CmdEditAttribut edit = new CmdEditAttribut(getDocument(), (Attribut) getSelectedLog());
                edit.firstdo();
                // Only an edit that changed something is recorded and redrawn.
                if (!edit.noEffect()) {
                    getDocument().addCommandUndo(edit);
                    m_modelLog.fireTableDataChanged();
                }
            }
        };
    }
}
