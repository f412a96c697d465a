/*
 * Panel that edits the logicals of one data type. The table model class comes from the type's
 * definition and is built by reflection with the application. The attribute-values action is added
 * only when the definition says the type has attributes. createLog builds each new row according
 * to the type, and for type 500 it first asks the user for a component kind.
 */
package SIL.Tables;

import Cvt.Action.GrifAbstractAction;
import Cvt.Appl;
import Cvt.Att.Cmd.CmdEditAttValues;
import Cvt.Logical.LogPropDefineFactory;
import Cvt.Logical.LogTypeDefineFactory;
import Cvt.Logical.Logical;
import Cvt.Res.ResCvt;
import Cvt.Res.ResIcon;
import Cvt.TableLog.ModelTableLogAbstract;
import Cvt.TableLog.PanelEditLog;

import SIL.Doc.SDoc;
import SIL.Doc.SLogComponent;

import Util.Bean.CvtBool;
import Util.Bean.CvtLong;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;

/**
 * The table of one SIL type, with the table model its definition names. A new failure mode gets
 * the default law; a new component is of the kind the user chooses.
 */
public class SPanelEditLog extends PanelEditLog {
    /**
     * The data type shown by the panel; it picks the table model, the actions and the way
     * createLog builds a row.
     */
    private final int _dataType;

    public SPanelEditLog(Appl appl, int dataType) {
        super(appl);
        _dataType = dataType;
    }

    @Override
    protected void createModelLog() {
        try {
            // The model class must have a public constructor that takes an Appl; any reflective
            // failure becomes an IllegalStateException.
            m_modelLog = (ModelTableLogAbstract) LogTypeDefineFactory.getDefine(SDoc.DM_TYPE, _dataType).getTableModel().getConstructor(Appl.class)
                    .newInstance(m_appl);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Adds, for the types with attributes, the action editing the attribute values of the rows
     * selected together.
     */
    @Override
    protected void createActions() {
        super.createActions();
        if (LogTypeDefineFactory.getDefine(SDoc.DM_TYPE, _dataType).isWithAttribut()) {
            _actionsMap.put("ACTION_ATT_VALUES", new GrifAbstractAction("MENU_EDIT_ATT_VALUES", ResIcon.getIcon(ResIcon.ATTRIBUTS_16)) {
                @Override
                public void actionPerformed(ActionEvent e) {
                    List<Logical> logs = new ArrayList<>();
                    for (int row : getTable().getSelectedRows()) {
                        // The selected rows are view indexes. They are converted to model indexes
                        // so that a sorted table still edits the right logicals.
                        logs.add(m_modelLog.getLogical(getTable().convertRowIndexToModel(row)));
                    }
                    execute(new CmdEditAttValues(getDocument(), logs));
                }
            });
        }
    }

    @Override
    public void updateActions() {
        super.updateActions();
        // The action exists only for types with attributes. It is enabled when modification is
        // allowed and a row is selected.
        if (_actionsMap.get("ACTION_ATT_VALUES") != null) {
            _actionsMap.get("ACTION_ATT_VALUES").setEnabled(isModificationAllowed() && getSelectedLog() != null);
        }
    }

    @Override
    protected Logical createLog() throws ReflectiveOperationException {
        if (_dataType != 500) {
            Logical log = super.createLog();
            if (_dataType == 53) {
                // A new failure mode (53) gets the default value of the Boolean law definition as
                // its Law.
                log.setProperty("Law", new LogPropDefineFactory().createLawBool().build().getDefaultValueSupplier().get());
            }
            return log;
        }
        // The kinds are offered sorted by key, with sensor preselected. Cancelling gives null, and
        // then no component is created.
        Object kind = JOptionPane.showInputDialog(this, ResCvt.getString("DLG_SIF_KIND"), ResCvt.getString("GLOBAL_ADD"), JOptionPane.QUESTION_MESSAGE, null,
                SLogComponent.KINDS.keySet().stream().sorted().toArray(), "sensor");
        if (kind == null) {
            return null;
        }
        Logical log = SLogComponent.KINDS.get(kind).getConstructor().newInstance();
        // The new component takes the ID after the last one of type 500 (for example 8 when the
        // last is 7) and then gets its automatic name.
        log.setProperty("ID", new CvtLong(getDocument().getLogicalManager().getLastID(500) + 1));
        log.setProperty("AutoName", new CvtBool(true));
        log.updateAutoname();
        return log;
    }
}
