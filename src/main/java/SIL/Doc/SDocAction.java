package SIL.Doc;

import Cvt.Att.Attribut;
import Cvt.Att.Tables.PanelEditAttributs;
import Cvt.DocumentAction;
import Cvt.Logical.LogTypeDefine;
import Cvt.Res.ResCvt;
import Cvt.TableLog.PanelEditLog;

import SIL.Tables.SPanelEditLog;

import Util.Logging.GRIFMessages;
import Util.Swing.CvtOptionPane;


import javax.swing.JMenu;
import javax.swing.JOptionPane;

/**
 * The actions of the SIL documents: a table for each type that has one (Data menu), and the
 * check of the document. They have no drawing.
 */
public class SDocAction extends DocumentAction {
    public SDocAction(SDoc doc) {
        super(doc);
    }

    @Override
    protected void addDataActions(JMenu data) {
        // The Data menu has one entry per type with a table model, in definition order, then a
        // separator and the check.
        for (LogTypeDefine define : _doc.getLogicalManager().getLogTypeDefines()) {
            if (define.getTableModel() != null) {
                data.add(action(define.getTypeNameKey(), null, e -> showTable(define)));
            }
        }
        data.addSeparator();
        data.add(action("MENU_CHECK", null, e -> check()));
    }

    private void showTable(LogTypeDefine define) {
        // Attributes have their own panel; every other type gets an SPanelEditLog for its data
        // type.
        PanelEditLog panel = define.getDataType() == Attribut.DATA_TYPE ? new PanelEditAttributs(getAppl()) : new SPanelEditLog(getAppl(), define.getDataType());
        showTable(panel, define.getTypeNameKey());
    }

    /** Checks the document and shows its faults, or that it has none. */
    public void check() {
        GRIFMessages msgs = ((SDoc) _doc).check(_doc.getDocOptions());
        // With no fault, an information dialog. Otherwise every message is shown in one error
        // dialog.
        if (msgs.isEmpty()) {
            JOptionPane.showMessageDialog(getAppl().getFrame(), ResCvt.getString("DLG_CHECK_OK"));
        } else {
            CvtOptionPane.showErrorDialog(getAppl().getFrame(), msgs.getMessages());
        }
    }
}
