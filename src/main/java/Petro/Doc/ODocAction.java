package Petro.Doc;

import Cvt.DocumentAction;
import Cvt.Res.ResCvt;
import Cvt.Action.GrifAbstractAction;
import Cvt.Appl;
import Cvt.TableLog.ModelTableLogAbstract;
import Cvt.TableLog.PanelEditLogWithUsers;

import Petro.Tables.OModelTableBlocGeneric;
import Petro.Tables.OModelTableBlocRessourceGeneric;
import Petro.Tables.OPanelEditBlocProfilage;
import Petro.Tables.OPanelEditFlow;

import Util.Logging.GRIFMessages;
import Util.Swing.CvtOptionPane;


import javax.swing.JMenu;
import javax.swing.JOptionPane;

/**
 * The actions of the Petro documents: the tables of the Data menu and the check of the document.
 */
public class ODocAction extends DocumentAction {
    public ODocAction(PetroDoc doc) {
        super(doc);
    }

    @Override
    protected void addDataActions(JMenu data) {
        // Each item opens the table of one kind of logical, under the same key that labels the
        // item.
        data.add(action("GLOBAL_FLOWS", null, e -> showTable(new OPanelEditFlow(getAppl()), "GLOBAL_FLOWS")));
        // The two generic kinds share OPanelEditBlocs, each with its own model, so neither table
        // offers an add action.
        data.add(action("TOOL_BLOC_USER", null, e -> showTable(new OPanelEditBlocs(getAppl(), new OModelTableBlocGeneric(getAppl())), "TOOL_BLOC_USER")));
        data.add(action("TOOL_BLOC_RESOURCE_USER", null,
                e -> showTable(new OPanelEditBlocs(getAppl(), new OModelTableBlocRessourceGeneric(getAppl())), "TOOL_BLOC_RESOURCE_USER")));
        data.add(action("TOOL_BLOC_PROFILED", null, e -> showTable(new OPanelEditBlocProfilage(getAppl()), "TOOL_BLOC_PROFILED")));
        data.addSeparator();
        data.add(action("MENU_CHECK", null, e -> check()));
    }

    /** The table of blocs drawn: they are added on the pages, not in the table. */
    private static class OPanelEditBlocs extends PanelEditLogWithUsers {
        private final ModelTableLogAbstract _model;

        OPanelEditBlocs(Appl appl, ModelTableLogAbstract model) {
            super(appl, true, false, true);
            _model = model;
        }

        @Override
        protected void createModelLog() {
            // The model given replaces the one the panel would build, so one panel class serves
            // both generic kinds.
            m_modelLog = _model;
        }

        @Override
        protected GrifAbstractAction createAddAction() {
            // No add action: a bloc exists only once its tool draws it on a page.
            return null;
        }
    }

    /** Checks the document and shows its faults, or that it has none. */
    public void check() {
        // The check uses the document's own options; an empty message list means no fault was
        // found.
        GRIFMessages msgs = ((PetroDoc) _doc).check(_doc.getDocOptions());
        if (msgs.isEmpty()) {
            JOptionPane.showMessageDialog(getAppl().getFrame(), ResCvt.getString("DLG_CHECK_OK"));
        } else {
            CvtOptionPane.showErrorDialog(getAppl().getFrame(), msgs.getMessages());
        }
    }
}
