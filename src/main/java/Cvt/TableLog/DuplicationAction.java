/*
 * Duplicates each selected row of the panel's table. Copy numbers continue from the manager's last
 * ID for the data type, one more per copy. The name is regenerated when the source has AutoName
 * set; otherwise it is the source name plus "_" and the number. All additions go into one CmdArray
 * executed by the panel, then the last copy is selected.
 */
package Cvt.TableLog;

import Cvt.Action.GrifAbstractAction;
import Cvt.Cmd.CmdArray;
import Cvt.Cmd.CmdLogDataAdd;
import Cvt.Document;
import Cvt.Logical.DataManager;
import Cvt.Logical.Logical;
import Cvt.Res.ResIcon;

import Util.Bean.CvtBool;
import Util.Bean.CvtLong;

import java.awt.event.ActionEvent;

/**
 * Duplicates the logicals selected in a table: each copy takes the next number, and a name made
 * of the original's and that number; all the copies are added as one command.
 */
public class DuplicationAction extends GrifAbstractAction {
    private final PanelEditLog _panel;

    public DuplicationAction(PanelEditLog panel) {
        super("GLOBAL_DUPLICATE", ResIcon.getIcon(ResIcon.DUPLICATE_16));
        _panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        Document doc = _panel.getDocument();
        DataManager mng = doc.getLogicalManager();
        CmdArray cmds = new CmdArray(doc);
        Logical last = null;
        long id = mng.getLastID(_panel.getModel().getDataType());
        for (int row : _panel.getTable().getSelectedRows()) {
            Logical src = _panel.getModel().getLogical(_panel.getTable().convertRowIndexToModel(row));
            last = src.clone();
            // Example: last ID 10 and two selected rows give copies 11 and 12; a source named Pump
            // without AutoName yields Pump_11.
            id++;
            last.setProperty("ID", new CvtLong(id));
            Object auto = src.getProperty("AutoName");
            if (auto instanceof CvtBool && ((CvtBool) auto).Bool())
                last.updateAutoname();
            else
                last.setProperty("Name", src.getProperty("Name") + "_" + id);
            cmds.add(new CmdLogDataAdd(doc, mng, last));
        }
        // With no row selected, nothing is executed or selected.
        if (last != null) {
            _panel.execute(cmds);
            _panel.select(last);
        }
    }
}
