/*
 * A table model that lays out the arguments row by row. An optional index column 0 is never
 * editable, and a blank header shows a letter for its data position. getArgs reads the cells back
 * in the same row-by-row order, refusing a blank or invalid cell in any row that is not wholly
 * blank. getCols returns the header names, or null when all of them are blank.
 */
package Petri12.Box;

import Cvt.Cmd.CmdArray;
import Cvt.Logical.DataManager;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Res.ResCvt;
import Cvt.Util.Swing.table.CvtJXTable;
import Cvt.Util.Swing.table.ListOfValueTablePanel;

import Petri12.Res.ResPetri12;

import Util.Exception.DialogException;
import Util.Exception.GrifException;
import Util.Export.Excel.XlsUtils;
import Util.Swing.Table.CvtDefaultTableModel;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JTable;

/**
 * Le mod&egrave;le d'une table de valeurs (PLogTab) : ses arguments ligne apr&egrave;s ligne, ses
 * en-t&ecirc;tes les noms de ses colonnes, la colonne 0 le num&eacute;ro de ligne s'il y en a un.
 */
public class QModelTableEditOneTab extends CvtDefaultTableModel {
  /**
   * This is 1 when column 0 holds the row index and 0 otherwise; data columns start here.
   */
  private final int _firstCol;

  public QModelTableEditOneTab(int colCount, List<FormatLogicals> args, List<FormatLogicals> cols, boolean withIdx, int limitRows) {
    _firstCol = withIdx ? 1 : 0;
    if (withIdx)
      _columnIdentifiers.add("");
    for (int i = 0; i < colCount; i++)
      _columnIdentifiers.add(cols != null && i < cols.size() ? cols.get(i).toString() : "");
    _data = ListOfValueTablePanel.makeRows(args, colCount, withIdx, limitRows);
  }

  @Override
  public String getColumnName(int col) {
    String id = super.getColumnName(col);
    // The letter comes from the data position counted from 0 after the index column, so with an
    // index, column 1 and column 0 without one get the same letter.
    return col < _firstCol || (id != null && !id.isBlank()) ? id : XlsUtils.convertIntToExcelHeader(col - _firstCol);
  }

  @Override
  public boolean isCellEditable(int row, int col) {
    return col >= _firstCol && super.isCellEditable(row, col);
  }

  /**
   * @return les arguments des lignes non vides, une cellule vide ou fausse refus&eacute;e
   */
  public List<FormatLogicals> getArgs(JTable table, DataManager mng, CmdArray cmds, List<FormatLogicals> oldArgs) throws DialogException {
    List<FormatLogicals> newArgs = new ArrayList<>();
    for (int row = 0; row < getRowCount(); row++) {
      // A row whose data cells are all blank is skipped entirely and adds no arguments.
      boolean empty = true;
      for (int col = _firstCol; col < getColumnCount(); col++)
        empty &= getValueAt(row, col) == null || getValueAt(row, col).toString().isBlank();
      if (empty)
        continue;
      for (int col = _firstCol; col < getColumnCount(); col++) {
        Object value = getValueAt(row, col);
        // In a partly filled row, every blank cell is refused.
        if (value == null || value.toString().isBlank())
          CvtJXTable.throwError(ResPetri12.getString("DLG_TABS_EMPTY_CELL"), table, value, row, col);
        String code = value.toString();
        try {
          if (!mng.getSyntaxVerifyHelper().verifySyntax(mng, cmds, false, 105, false, code))
            CvtJXTable.throwError(ResCvt.getString("DLG_MSG_VALUE_ERROR"), table, value, row, col);
        } catch (DialogException e) {
          throw e;
        } catch (GrifException e) {
          CvtJXTable.throwError(e.getMessage(), table, value, row, col);
        }
        int k = newArgs.size();
        // k is the flat position in the list. The old argument at that position is reused when its
        // text is unchanged. For example, with 2 columns, the cell at row 1, column 1 is position
        // 3. Skipping a blank row shifts the positions that follow.
        newArgs.add(oldArgs != null && k < oldArgs.size() && code.equals(oldArgs.get(k).toString()) ? oldArgs.get(k) : new FormatLogicals(code));
      }
    }
    return newArgs;
  }

  /**
   * @return les noms des colonnes de donn&eacute;es, null s'ils sont tous vides
   */
  public List<FormatLogicals> getCols() {
    List<FormatLogicals> cols = new ArrayList<>();
    boolean oneNotNull = false;
    for (int col = _firstCol; col < getColumnCount(); col++) {
      Object id = getColumnIdentifier(col);
      String name = id == null ? "" : id.toString().trim();
      oneNotNull |= !name.isEmpty();
      cols.add(new FormatLogicals(name));
    }
    // For example, names " " and "" give null, while "x" and "" give [x, ""].
    return oneNotNull ? cols : null;
  }
}
