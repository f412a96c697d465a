/*
 * Supplies three toolbar actions on a table whose model is a CvtDefaultTableModel: adding a row,
 * pasting a clipboard HTML table and removing the selected rows. The table is fetched from the
 * supplier each time an action runs, so the actions follow whatever table it returns at that
 * moment. Each action first ends any cell edit, so that the edit does not apply to rows that have
 * moved or been removed.
 */
package Cvt.Util.Swing.table;

import Cvt.Action.GrifAbstractAction;
import Cvt.Res.ResIcon;

import Util.Logging.Loggeur;
import Util.Swing.Table.CvtDefaultTableModel;
import Util.Xml.HtmlTableHandlerForTableModel;
import Util.Xml.HtmlTableUtilities;

import java.awt.event.ActionEvent;
import java.io.StringReader;
import java.util.function.Supplier;

/**
 * The actions on the rows of a table of a CvtDefaultTableModel: add a row, paste a clipboard table
 * (rows added as needed) and remove the rows selected.
 */
public class CvtJXTablePanelSimpleActions {
    private final Supplier<CvtJXTable> _table;

    public CvtJXTablePanelSimpleActions(Supplier<CvtJXTable> tableSupplier) {
        _table = tableSupplier;
    }

    private CvtDefaultTableModel getModel() {
        // Throws ClassCastException when the table holds another kind of model.
        return (CvtDefaultTableModel) _table.get().getModel();
    }

    public GrifAbstractAction createAddRowAction() {
        return new GrifAbstractAction("GLOBAL_ADD", ResIcon.getIcon(ResIcon.ROW_ADD)) {
            @Override
            public void actionPerformed(ActionEvent e) {
                CvtJXTable table = _table.get();
                // Commits the value being typed before the model grows.
                table.fireEditingStopped();
                getModel().addRowWithDefaultValue();
                // the row added is selected and its value typed at once
                int row = table.convertRowIndexToView(getModel().getRowCount() - 1);
                table.changeSelection(row, 0, false, false);
                // editCellAt returns false for a cell that cannot be edited; then no editor takes
                // focus.
                if (table.editCellAt(row, 0))
                    table.getEditorComponent().requestFocusInWindow();
            }
        };
    }

    /**
     * @return the action pasting the clipboard table from the cell selected (the first one when
     *         none is)
     */
    public GrifAbstractAction createPasteAction() {
        return new GrifAbstractAction("GLOBAL_TABLE_PASTE", ResIcon.getIcon(ResIcon.PASTE_FONT)) {
            @Override
            public void actionPerformed(ActionEvent e) {
                CvtJXTable table = _table.get();
                table.fireEditingStopped();
                StringBuilder html = new StringBuilder();
                if (!HtmlTableUtilities.getSystemClipboardHTMLTable(html))
                    return;
                try {
                    // With no selection, getSelectedRow and getSelectedColumn return -1, so
                    // pasting starts at row 0 and column 0.
                    new HtmlTableHandlerForTableModel(table, Math.max(0, table.getSelectedRow()), Math.max(0, table.getSelectedColumn()), true).process(new StringReader(html.toString()));
                } catch (Exception ex) {
                    // A failed paste is only logged; rows already changed stay changed.
                    Loggeur.log(ex);
                }
            }
        };
    }

    public GrifAbstractAction createDelRowAction() {
        return new GrifAbstractAction("GLOBAL_REMOVE", ResIcon.getIcon(ResIcon.ROWS_DELETE)) {
            @Override
            public void actionPerformed(ActionEvent e) {
                CvtJXTable table = _table.get();
                // Drops the value being typed rather than writing it into a row about to go.
                table.fireEditingCanceled();
                int[] rows = table.getSelectedRows();
                // Removes from the highest view index down, because a removal shifts only the rows
                // below it: with view rows 2 and 5 selected, 5 goes first and row 2 keeps its
                // index.
                for (int i = rows.length - 1; i >= 0; i--)
                    getModel().removeRow(table.convertRowIndexToModel(rows[i]));
            }
        };
    }
}
