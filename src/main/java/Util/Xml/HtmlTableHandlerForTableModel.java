package Util.Xml;

import Cvt.Util.Swing.table.CvtJXTable;

import Util.Exception.GrifException;
import Util.Exception.GrifRuntimeException;
import Util.Logging.Loggeur;
import Util.Swing.Table.CvtDefaultTableModel;
import Util.Swing.Table.JTableHTMLImportable;
import Util.Swing.Table.TableModelWithStringConverter;

import java.io.Reader;
import java.io.StringReader;
import java.util.Map;

import javax.swing.JTable;
import javax.swing.table.TableModel;

import org.xml.sax.SAXException;

/**
 * HtmlTableHandler is a Handler that translates an xml xhtml flux into an JTable table
 * <p/>
 * The cells character values of the xhtml file given by setEntity will be added to the tableModel if
 * it is a instance of CvtDefaultTableModel with line and col autoAdd This can be applied for one
 * xhtml table. The table must not contains two &lt;thead&gt;
 * <p/>
 * <h1>Use</h1>
 * <code>
 * InputStream is = ...;
 * handler.process(new InputStreamReader(is, "ISO-8859-1"));
 * </code>
 * 
 */
public class HtmlTableHandlerForTableModel extends CvtXMLDefaultHandler {
  /**
   * Null when built from a bare model, and then every access goes straight to _model with view
   * indices equal to model indices.
   */
  protected JTable _table;
  protected TableModel _model;

  /** used as col offset for this table */
  protected int _startingColInJTable;

  /** used as row offset for this table */
  protected int _startingRowInJTable;

  /**
   * Starts at -1 so that the first tr or td moves it to index 0.
   */
  private int _currentColInHTML = -1;
  private int _currentRowInHTML = -1;

  /**
   * only usefull after a process() (return the col where the char was modified (this col is in JTable range : start with a offset at _startingColInJTable)
   */
  protected int _currentColInJTable = -1;

  /**
   * only usefull after a process() (return the row where the char was modified (this row is in JTable range : start with a offset at _startingRowInJTable)
   */
  protected int _currentRowInJTable = -1;

  private boolean _thead = false;
  private boolean _autoAddLine;
  private boolean _autoAddCol = false;
  private boolean _modifyHead = false;

  /**
   * HtmlTableHandler constructor.
   * 
   * @param table to add to
   */
  public HtmlTableHandlerForTableModel(JTable table) {
    // Line auto-add is asked for, but the constructor below keeps it only for a
    // CvtDefaultTableModel that allows auto-add.
    this(table, 0, 0, true);
  }

  /**
   * HtmlTableHandler constructor.
   * 
   * @param table to add to
   * @param startingRow the offout row for the first cell/line
   * @param startingCol the offout col for the first cell/col (cell without colspan)
   */
  public HtmlTableHandlerForTableModel(JTable table, int startingRow, int startingCol, boolean autoAddLine) {
    this(table, table.getModel(), startingRow, startingCol, autoAddLine);
  }

  /**
   * HtmlTableHandler constructor.
   * 
   * @param model to add to
   * @param startingRow the offout row for the first cell/line
   * @param startingCol the offout col for the first cell/col (cell without colspan)
   */
  public HtmlTableHandlerForTableModel(TableModel model, int startingRow, int startingCol, boolean autoAddLine) {
    this(null, model, startingRow, startingCol, autoAddLine);
  }

  /**
   * HtmlTableHandler constructor.
   * 
   * @param table to add to
   * @param model to add to
   * @param startingRow the offout row for the first cell/line
   * @param startingCol the offout col for the first cell/col (cell without colspan)
   */
  private HtmlTableHandlerForTableModel(JTable table, TableModel model, int startingRow, int startingCol, boolean autoAddLine) {
    _table = table;
    _model = model;
    _startingRowInJTable = startingRow;
    _startingColInJTable = startingCol;
    _autoAddLine = autoAddLine;

    // The constructor can only turn auto-add off; column auto-add is turned on only by
    // setAutoAddCol, and these setters do no such model check.
    if (_autoAddLine) {
      if (_model instanceof CvtDefaultTableModel) {
        if (!((CvtDefaultTableModel) _model).isAutoAddAllowed()) {
          _autoAddLine = false;
          _autoAddCol = false;
        }
      } else {
        _autoAddLine = false;
        _autoAddCol = false;
        // auto add is only supported by a CvtDefaultTableModel
        assert false;
      }
    }
  }

  public void setStartingRow(int startingRow) {
    _startingRowInJTable = startingRow;
  }

  public void setStartingCol(int startingCol) {
    _startingColInJTable = startingCol;
  }

  public void setAutoAddCol(boolean autoAddCol) {
    _autoAddCol = autoAddCol;
  }

  public void setAutoAddLine(boolean autoAddLine) {
    _autoAddLine = autoAddLine;
  }

  public void setColumnNames(boolean modifyHead) {
    _modifyHead = modifyHead;
  }

  public int getLastModifiedColInJTable() {
    return _currentColInJTable;
  }

  public int getLastModifiedRowInJTable() {
    return _currentRowInJTable;
  }

  /*--------------------------------------------------------------------------
  | Start Entity
  |--------------------------------------------------------------------------*/

  /**
   * Called by parser into start of  one HTML tag.
   * 
   * @param name
   * @param attribMap
   * @exception SAXException
   */
  @Override
  protected void startEntity(String name, Map attribMap) throws SAXException {
    if (name.equalsIgnoreCase("thead")) {
      _thead = true;
    } else if (name.equalsIgnoreCase("tr")) {
      // Each th or td counts as one column, so a colspan does not shift the cells that follow.
      _currentColInHTML = -1;

      // Rows inside thead do not move the row counter, so the first body row still lands on the
      // starting row.
      if (!_thead) {
        _currentRowInHTML++;
        _currentRowInJTable = _currentRowInHTML + _startingRowInJTable;
      }
    } else if (name.equalsIgnoreCase("th") || name.equalsIgnoreCase("td")) {
      _currentColInHTML++;
      _currentColInJTable = _currentColInHTML + _startingColInJTable;
    }
  }

  /*--------------------------------------------------------------------------
  | Additionnal function in model/jtable
  |--------------------------------------------------------------------------*/
  protected final int getColumnCount() {
    // With a JTable these are view counts, which can differ from the model when rows are filtered
    // or columns are hidden.
    return (_table != null) ? _table.getColumnCount() : _model.getColumnCount();
  }

  protected final int getRowCount() {
    return (_table != null) ? _table.getRowCount() : _model.getRowCount();
  }

  /*--------------------------------------------------------------------------
  | End Entity
  |--------------------------------------------------------------------------*/
  /**
   * Called by parser into end of HTML tag.
   * 
   * @param name
   * @param attribMap
   * @exception SAXException
   */
  @Override
  protected void endEntity(String name, Map attribMap) throws SAXException {
    if (name.equalsIgnoreCase("thead")) {
      _thead = false;
    }

    if (name.equalsIgnoreCase("br")) {
      ((StringBuffer) getFatherAttribut(CHAR_KEY)).append("\n"); // NOI18N
      return;
    } else if (name.equalsIgnoreCase("th") || name.equalsIgnoreCase("td")) {
      // A cell beyond the last column is dropped unless column auto-add is on; with 3 columns and
      // a cell at JTable column 5, columns 3, 4 and 5 are added.
      if (_currentColInJTable >= getColumnCount()) {
        // add columns if autoadd and if is necesary
        if (!_autoAddCol) {
          return;
        } else {
          for (int col = getColumnCount(); col <= _currentColInJTable; col++) {
            addEmptyCol();
          }
        }
      }

      // The same rule applies to rows, so with line auto-add off, rows past the end are ignored.
      if (_currentRowInJTable >= getRowCount()) {
        // add rows if autoadd and if is necesary
        if (!_autoAddLine) {
          return;
        } else {
          for (int row = getRowCount(); row <= _currentRowInJTable; row++) {
            addEmptyLine();
          }
        }
      }

      StringBuffer chars = (StringBuffer) attribMap.get(CHAR_KEY);

      // The collected text still holds XML escapes, which are decoded here before the value is
      // converted.
      String value = XMLEscape.fromXML(chars.toString(), true);

      // A td outside thead sets a cell; a th, or any cell inside thead, only renames a column, and
      // only when setColumnNames(true) was called.
      if (!_thead && name.equalsIgnoreCase("td")) {
        try {
          modifyCell(value, _currentRowInJTable, _currentColInJTable);
        } catch (GrifException e) {
          // Wrapped in a runtime exception because endEntity may only throw SAXException.
          Loggeur.log(e);
          throw new GrifRuntimeException(e);
        }
      } else if (_modifyHead) {
        try {
          modifyCol(value, _currentColInJTable);
        } catch (GrifException e) {
          Loggeur.log(e);
          throw new GrifRuntimeException(e);
        }
      }
    }
  }

  /*--------------------------------------------------------------------------
  | modify model/jtable
  |--------------------------------------------------------------------------*/
  protected boolean isCellEditable(int row, int col) {
    return (_table != null) ? _table.isCellEditable(row, col) : _model.isCellEditable(row, col);
  }

  protected Class getColumnClass(int col) {
    return (_table != null) ? _table.getColumnClass(col) : _model.getColumnClass(col);
  }

  protected int convertRowIndexToModel(int row) {
    return (_table != null) ? _table.convertRowIndexToModel(row) : row;
  }

  protected int convertColumnIndexToModel(int col) {
    return (_table != null) ? _table.convertColumnIndexToModel(col) : col;
  }

  protected void setValueAt(Object o, int row, int col) {
    if (_table != null) {
      _table.setValueAt(o, row, col);
    } else {
      _model.setValueAt(o, row, col);
    }
  }

  protected void addEmptyLine() {
    if (_model instanceof CvtDefaultTableModel) {
      ((CvtDefaultTableModel) _model).addRowWithDefaultValue();
    }
  }

  protected void addEmptyCol() {
    if (_model instanceof CvtDefaultTableModel) {
      ((CvtDefaultTableModel) _model).addColWithDefaultValue();
    }
  }

  protected void modifyCell(String value, int rowInJtable, int colInJtable) throws GrifException {
    // Cells that are not editable are skipped without notice.
    if (!isCellEditable(rowInJtable, colInJtable)) {
      return;
    }

    Object o;

    // Conversion order: the table's own converter first, then the model's converter with model
    // indices, then the generic conversion by column class.
    if (_table != null && _table instanceof JTableHTMLImportable) {
      o = ((JTableHTMLImportable) _table).convertFromString(value, rowInJtable, colInJtable);
    } else if (_model instanceof TableModelWithStringConverter) {
      o = ((TableModelWithStringConverter) _model).convertStringToModelObject(value,
          getColumnClass(colInJtable),
          convertRowIndexToModel(rowInJtable),
          convertColumnIndexToModel(colInJtable));
    } else {
      o = CvtJXTable.convertStringToModelObject(value, getColumnClass(colInJtable));
    }

    setValueAt(o, rowInJtable, colInJtable);
  }

  protected void modifyCol(String value, int colInJtable) throws GrifException {
    if (_model instanceof CvtDefaultTableModel) {
      ((CvtDefaultTableModel) _model).setColumn(convertColumnIndexToModel(colInJtable), value, null);
    }
  }

  /*--------------------------------------------------------------------------
  | process HTML Table with clean text/cell HTML Data : use XML parser
  |--------------------------------------------------------------------------*/
  /**
   * process till it find one Table HTML.
   * 
   * @param reader
   * @throws Exception
   */
  public void process(Reader reader) throws Exception {
    // Raw HTML is rarely well-formed XML, so only the cleaned first table is parsed; a blank
    // result leaves the table untouched.
    String cleanHtml = HtmlTableUtilities.cleanHtml(reader);

    if (cleanHtml.isBlank()) {
      return;
    }

    String valide = HtmlTableUtilities.createXMLValideTable(cleanHtml);

    if (valide.isBlank()) {
      return;
    }

    StringReader cleanReader = new StringReader(valide);

    this.process(cleanReader, false);
  }
}
