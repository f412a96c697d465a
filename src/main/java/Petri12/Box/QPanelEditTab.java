/*
 * Swing panel that edits a table of value expressions in a dialog box. doCreate builds a table
 * panel with an index column. copyToCtrl loads the column count, arguments and headers into a
 * QModelTableEditOneTab, and copyFromCtrl reads them back from that model. setDocument must be
 * called before copyFromCtrl, which checks cells with the document's logical manager and records
 * any resulting commands in a fresh CmdArray.
 */
package Petri12.Box;

import Cvt.Box.BoxDialogEXPanel;
import Cvt.Cmd.CmdArray;
import Cvt.Document;
import Cvt.Logical.DataManager;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Res.ResCvt;
import Cvt.Util.Swing.table.ListOfValueTablePanel;

import Util.Bean.CvtLong;
import Util.Exception.DialogException;
import Util.Swing.GBC;
import Util.Xml.HtmlTableHandlerForTableModel;

import java.awt.GridBagConstraints;
import java.util.List;

import javax.swing.JTable;

/**
 * Panneau d'edition d'une table de valeurs.
 */
public class QPanelEditTab extends BoxDialogEXPanel {

    /**
     * Read at each copyToCtrl call, so a change takes effect on the next load.
     */
    public boolean withColumnEdition = true;

    private Document _doc;
    
    private ListOfValueTablePanel _listOfValuesTablePanel;

    // les commandes
    private CmdArray _cmds;
    
    /* La DataStore */
    private List<FormatLogicals> _args;

    /* Les Tabs */
    private List<FormatLogicals> _cols;

    /**
     * Counts value columns only; the index column shown first is excluded.
     */
    private int _colCount;

    public void setDocument(Document doc) {
        _doc = doc;
    }

    public CmdArray getCmdAlreadyDone() {
        return _cmds;
    }

    public List<FormatLogicals> getArgs() {
        return _args;
    }

    public List<FormatLogicals> getCols() {
        return _cols;
    }

    public CvtLong getColCount() {
        return new CvtLong(_colCount);
    }

    public void setArgs(List<FormatLogicals> args) {
        assert args != null;
        _args = args;
    }

    public void setCols(List<FormatLogicals> cols) {
        _cols = cols;
    }

    public void setColCount(CvtLong colCount) {
        _colCount = colCount.Int();
    }
    
    @Override
    public void doCreate() {
        _listOfValuesTablePanel = new ListOfValueTablePanel() {

            @Override
            protected void addEmptyLineEx() {
                super.addEmptyLineEx();
                // Runs after the row is added, so the new last row gets its 1-based number, e.g.
                // the third row shows "3".
                model.setValueAt(String.valueOf(model.getRowCount()),model.getRowCount()-1,0);
            }
            
            /* override to modify startingCol */
            @Override
            protected HtmlTableHandlerForTableModel createPasteHandler(JTable table) {
                HtmlTableHandlerForTableModel handler = super.createPasteHandler(table);
                // Pasting starts at column 1 so pasted data never overwrites the index column.
                handler.setStartingCol(1);
                return handler;
            }
        };
        _listOfValuesTablePanel.setWithIdxCol(true);
        _listOfValuesTablePanel.doCreate();
        add(_listOfValuesTablePanel, new GBC(0, 0).setWeight(100, 100).setFill(GridBagConstraints.BOTH));
    }

    @Override
    public void copyToCtrl() {
        QModelTableEditOneTab model = new QModelTableEditOneTab(_colCount, _args, _cols, true, -1);
        _listOfValuesTablePanel.setWithColumnEdition(withColumnEdition);
        _listOfValuesTablePanel.init(model);
    }

    @Override
    public void copyFromCtrl() throws DialogException {
          // Commits the cell being edited so its value is in the model before it is read.
          _listOfValuesTablePanel.getTable().fireEditingStopped();
          JTable table = _listOfValuesTablePanel.getTable();
          QModelTableEditOneTab model = (QModelTableEditOneTab) table.getModel();
        DataManager mng = _doc.getLogicalManager();
        _cmds = new CmdArray(_doc);
        _args = model.getArgs(table, mng, _cmds, _args);
        // An empty command list becomes null, so getCmdAlreadyDone reports null when nothing was
        // done.
        if (_cmds.sizeOfCmds() == 0) {
            _cmds = null;
        }
        _cols = model.getCols();
        // Subtracts the index column, e.g. 4 model columns give 3 value columns.
        _colCount = model.getColumnCount() - 1;

        if (_colCount == 0) {
            throw new DialogException(ResCvt.getString("VERIFY_MISSING_COLUMN"), this);
        }
    }

    @Override
    public void onCancel() {
        // Drops any pending cell edit instead of committing it.
        _listOfValuesTablePanel.getTable().fireEditingCanceled();
    }
}
