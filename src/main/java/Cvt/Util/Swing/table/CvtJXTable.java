package Cvt.Util.Swing.table;

import Cvt.Res.ResCvt;
import Cvt.Util.Swing.table.filter.CvtJXTableColumnFilter;
import Cvt.Util.Swing.table.filter.CvtJXTableColumnFilterUtils;

import Util.Exception.DialogException;
import Util.Exception.GrifException;
import Util.Filters;
import Util.Logging.Loggeur;
import Util.Swing.Table.CvtDefaultTableModel;
import Util.Swing.Table.TableModelWithColumnDefines;
import Util.Xml.HtmlTableHandlerForTableModel;
import Util.Xml.HtmlTableUtilities;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.DefaultRowSorter;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.RowFilter;
import javax.swing.RowSorter;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * The table of GRIF: sortable rows, columns shown through a column filter (and the model's own
 * filter, see TableModelWithColFilter), a renderer chosen per column, and rows filtered by a
 * developer filter and a user filter (a Filters or a regular expression) together.
 */
public class CvtJXTable extends JTable implements CvtJXTableColumnFilterUtils.JTableWithColFilter {
    /** False while JTable's constructor runs: the columns are built once this table is set up. */
    private boolean _initDone = false;
    private CvtJXTableColumnFilter _columnFilter = null;
    private boolean _applyFilter = true;
    private RowFilter<? super TableModel, ? super Integer> _userRowFilter = null;
    private RowFilter<? super TableModel, ? super Integer> _devRowFilter = null;

    public CvtJXTable() {
        super();
        init();
    }

    public CvtJXTable(TableModel dm) {
        super(dm);
        init();
    }

    private void init() {
        // Set first: JTable's constructor has already called createDefaultColumnsFromModel while
        // this was false, and the calls below need it true.
        _initDone = true;
        // Creates a sorter through setRowSorter, which now applies the row filters.
        setAutoCreateRowSorter(true);
        // a colour cell shows its colour, not its text
        setDefaultRenderer(Color.class, new DefaultTableCellRenderer() {
            @Override
            protected void setValue(Object value) {
                setText("");
                setBackground((Color) value);
            }
        });
        // The columns are built here, since the constructor's call returned early.
        createDefaultColumnsFromModel();
    }

    @Override
    protected CvtJTableHeader createDefaultTableHeader() {
        return new CvtJTableHeader(columnModel, this);
    }

    /**
     * Takes the model, the filters and the column settings of src.
     */
    protected void copy(CvtJXTable src) {
        // setModel clears the column filter, so the filter fields are copied only after it.
        setModel(src.getModel());
        _columnFilter = src._columnFilter;
        _applyFilter = src._applyFilter;
        _userRowFilter = src._userRowFilter;
        _devRowFilter = src._devRowFilter;
        // Rebuilt with the column filter of src, which the rebuild inside setModel did not see.
        createDefaultColumnsFromModel();
        // A sorter created by setModel got this table's former filters; the copied ones are
        // applied here.
        applyRowFilter();
    }

    /**
     * A new model comes with a new column filter.
     */
    @Override
    public void setModel(TableModel dataModel) {
        // Cleared before super so that the column rebuild the new model triggers does not use the
        // filter of the old model.
        _columnFilter = null;
        super.setModel(dataModel);
    }

    /**
     * Builds the columns of the model that the filters show, with the widths stored in the column
     * filter, then their renderers.
     */
    @Override
    public void createDefaultColumnsFromModel() {
        TableModel model = getModel();
        // JTable's constructor calls this before the fields of this table are set up; a null model
        // has no columns.
        if (!_initDone || model == null) {
            return;
        }
        TableColumnModel cm = getColumnModel();
        // All columns are removed first, so columns left from a previous build or filter do not
        // stay.
        while (cm.getColumnCount() > 0) {
            cm.removeColumn(cm.getColumn(0));
        }
        for (int col = 0; col < model.getColumnCount(); col++) {
            // A column is shown only when both the column filter and, if _applyFilter is set, the
            // model's own filter show it.
            if (_columnFilter != null && !_columnFilter.isShown(col)) {
                continue;
            }
            if (_applyFilter && model instanceof TableModelWithColFilter && !((TableModelWithColFilter) model).isVisible(col)) {
                continue;
            }
            // The column keeps its model index, so view and model indexes differ once one is
            // skipped: with model column 1 of 3 hidden, model column 2 is at view index 1.
            TableColumn column = new TableColumn(col);
            Integer width = _columnFilter == null ? null : _columnFilter.getColumnWidth(col);
            // Without a stored width the column keeps TableColumn's default.
            if (width != null) {
                column.setPreferredWidth(width);
            }
            addColumn(column);
        }
        // Renderers come last, as they are set per view column built above.
        updateRenderer();
    }

    /**
     * Gives each column the renderer of getColumnCellRenderer.
     */
    public void updateRenderer() {
        for (int col = 0; col < getColumnCount(); col++) {
            getColumnModel().getColumn(col).setCellRenderer(getColumnCellRenderer(col));
        }
    }

    /**
     * @param col a view column
     * @return the renderer of the column: the model's when it defines one, else null for the
     *         renderer of the column class
     */
    public TableCellRenderer getColumnCellRenderer(int col) {
        TableModel model = getModel();
        if (model instanceof TableModelWithColumnDefines) {
            // Converted to the model column, since hidden or moved columns shift the indexes.
            return ((TableModelWithColumnDefines) model).getColumnCellRenderer(convertColumnIndexToModel(col));
        }
        return null;
    }

    /**
     * @param col a view column
     * @return the tooltip of the column header, null for the column name
     */
    public String getColumnToolTipHeader(int col) {
        return null;
    }

    /**
     * @return the column filter, made from the model (all its columns shown) when none was set
     */
    @Override
    public CvtJXTableColumnFilter getColumnFilter() {
        if (_columnFilter == null) {
            // setModel drops the filter, so the next call builds one from the new model.
            _columnFilter = new CvtJXTableColumnFilter(getModel());
        }
        return _columnFilter;
    }

    /**
     * Shows the columns of the filter (null shows them all).
     */
    public void setColumnFilter(CvtJXTableColumnFilter filter) {
        _columnFilter = filter;
        // Without a filter sorting is on; with one it follows the filter's setting.
        setAutoCreateRowSorter(filter == null || filter.isSortActivated());
        // setAutoCreateRowSorter(false) keeps the current sorter, so it is removed here.
        if (filter != null && !filter.isSortActivated())
            setRowSorter(null);
        createDefaultColumnsFromModel();
    }

    /**
     * @param applyFilter true (the default) to hide the columns the model hides (TableModelWithColFilter)
     */
    public void setAppyFilter(boolean applyFilter) {
        _applyFilter = applyFilter;
        createDefaultColumnsFromModel();
    }

    /**
     * Sets the user's row filter, null for none.
     */
    public void setUserRowFilter(Filters filters) {
        _userRowFilter = filters == null ? null : filters.createRowFilter();
        applyRowFilter();
    }

    /**
     * Sets as user's row filter the rows whose value in the model column (any column when it is
     * negative) matches the regular expression; null or "" for no filter.
     */
    public void setUserRowFilter(String regex, int modelCol) {
        // The expression only has to be found in the text: "ab" matches "cab". A negative column
        // searches every column; an invalid expression throws PatternSyntaxException.
        _userRowFilter = regex == null || regex.isEmpty() ? null : modelCol < 0 ? RowFilter.regexFilter(regex) : RowFilter.regexFilter(regex, modelCol);
        applyRowFilter();
    }

    /**
     * @return the model indexes of the rows selected
     */
    public int[] getSelectedRowsInModel() {
        int[] rows = getSelectedRows();
        for (int i = 0; i < rows.length; i++) {
            // Sorting and filtering make view and model rows differ; the array from
            // getSelectedRows is converted in place.
            rows[i] = convertRowIndexToModel(rows[i]);
        }
        return rows;
    }

    /**
     * Sets the program's row filter, applied with the user's one; null for none.
     */
    public void setDevRowFilter(RowFilter devFilter) {
        _devRowFilter = devFilter;
        applyRowFilter();
    }

    @Override
    public void setRowSorter(RowSorter<? extends TableModel> sorter) {
        super.setRowSorter(sorter);
        // Skipped until init, whose setAutoCreateRowSorter call comes back here once _initDone is
        // set.
        if (_initDone) {
            applyRowFilter();
        }
    }

    @SuppressWarnings("unchecked")
    private void applyRowFilter() {
        // Filters act only through a DefaultRowSorter; without one they are kept and applied when
        // a sorter is set.
        if (!(getRowSorter() instanceof DefaultRowSorter)) {
            return;
        }
        // A row must pass both filters; with none the filter is null and every row is shown.
        List<RowFilter<? super TableModel, ? super Integer>> filters = new ArrayList<>();
        if (_devRowFilter != null) {
            filters.add(_devRowFilter);
        }
        if (_userRowFilter != null) {
            filters.add(_userRowFilter);
        }
        ((DefaultRowSorter<TableModel, Integer>) getRowSorter()).setRowFilter(filters.isEmpty() ? null : RowFilter.andFilter(filters));
    }

    /**
     * Detaches the table from its model, which it no longer follows.
     */
    public void trash() {
        // A table listens to its model; after this, changes of the model no longer reach it.
        getModel().removeTableModelListener(this);
    }

    /**
     * @param value the text of a cell
     * @param cls   the class of the column
     * @return the value of the class the text stands for
     * @throws GrifException when the text is not a value of the class
     */
    public static Object convertStringToModelObject(String value, Class cls) throws GrifException {
        try {
            // The text is returned as it is, untrimmed, for no class, Object or String.
            if (cls == null || cls == Object.class || cls == String.class) {
                return value;
            } else if (cls == Double.class) {
                // Numbers are trimmed first: " 12 " is accepted.
                return Double.valueOf(value.trim());
            } else if (cls == Float.class) {
                return Float.valueOf(value.trim());
            } else if (cls == Integer.class) {
                return Integer.valueOf(value.trim());
            } else if (cls == Long.class) {
                return Long.valueOf(value.trim());
            } else if (cls == Boolean.class) {
                // Never fails: any text but "true", in any case, gives false.
                return Boolean.valueOf(value.trim());
            }
        } catch (NumberFormatException e) {
            // reported below
        }
        // Reached when parsing fails or when the class has no case above.
        throw new GrifException(ResCvt.msgFormat("DLG_TABLE_CONVERT_ERROR_MF", value, cls.getSimpleName()));
    }

    /**
     * @return the editor the model gives the column (CvtDefaultTableModel), else the default one
     */
    @Override
    public TableCellEditor getCellEditor(int row, int column) {
        // The model column is used, since columns can be hidden or moved.
        TableCellEditor editor = getModel() instanceof CvtDefaultTableModel ? ((CvtDefaultTableModel) getModel()).getColumnCellEditor(convertColumnIndexToModel(column)) : null;
        return editor != null ? editor : super.getCellEditor(row, column);
    }

    /**
     * Ends the edition of the cell being edited, keeping its value.
     */
    public void fireEditingStopped() {
        if (isEditing())
            getCellEditor().stopCellEditing();
    }

    /**
     * Ends the edition of the cell being edited, dropping its value.
     */
    public void fireEditingCanceled() {
        if (isEditing())
            getCellEditor().cancelCellEditing();
    }

    /**
     * Selects the cell and refuses its value.
     *
     * @throws DialogException telling msg and the value
     */
    public static <E extends DialogException> void throwError(String msg, JTable table, Object value, int row, int col) throws DialogException {
        // row and col are model indexes, converted to view ones before the cell is selected.
        if (row < table.getRowCount() && col < table.getColumnCount())
            table.changeSelection(table.convertRowIndexToView(row), table.convertColumnIndexToView(col), false, false);
        throw new DialogException(msg + " : " + value, table);
    }

    /**
     * Selects the cell and refuses its value.
     *
     * @param withValue true to show the value after the message
     */
    public static void throwError(String msg, JTable table, Object value, int row, int col, boolean withValue) throws DialogException {
        if (withValue) {
            // With the value wanted, the other overload throws, so the lines below run only
            // without it.
            throwError(msg, table, value, row, col);
        }
        if (row < table.getRowCount() && col < table.getColumnCount())
            table.changeSelection(table.convertRowIndexToView(row), table.convertColumnIndexToView(col), false, false);
        throw new DialogException(msg, table);
    }

    /**
     * Pastes the clipboard table (ctrl V) from the cell selected, the model growing as needed.
     */
    public void activateClipboardPaste() {
        // Bound in the input map used while the table has the focus.
        getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_V, InputEvent.CTRL_DOWN_MASK), "pasteTable");
        getActionMap().put("pasteTable", new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                StringBuilder html = new StringBuilder();
                if (!HtmlTableUtilities.getSystemClipboardHTMLTable(html))
                    return;
                try {
                    // With no selection (-1) the paste starts at the first cell.
                    new HtmlTableHandlerForTableModel(CvtJXTable.this, Math.max(0, getSelectedRow()), Math.max(0, getSelectedColumn()), true).process(new StringReader(html.toString()));
                } catch (Exception ex) {
                    // A failed paste is only logged.
                    Loggeur.log(ex);
                }
            }
        });
    }

    /**
     * @param alphaNumeric true to sort the texts of the columns as numbers where they are ("2"
     *                     before "10")
     */
    public void setStringAlphaNumeric(boolean alphaNumeric) {
        if (getRowSorter() instanceof DefaultRowSorter)
            for (int col = 0; col < getModel().getColumnCount(); col++)
                ((DefaultRowSorter<?, ?>) getRowSorter()).setComparator(col, alphaNumeric ? ALPHA_NUMERIC : null);
    }

    /** Texts compared as numbers when both are, else as texts. */
    private static final java.util.Comparator<Object> ALPHA_NUMERIC = (a, b) -> {
        try {
            // When both texts are numbers "2" sorts before "10"; otherwise text order applies, so
            // "10" sorts before "9a".
            return Double.compare(Double.parseDouble(a.toString()), Double.parseDouble(b.toString()));
        } catch (NumberFormatException e) {
            return a.toString().compareTo(b.toString());
        }
    };

    /** false: no cell of the table is edited */
    private boolean _editable = true;

    public void setEditable(boolean editable) {
        _editable = editable;
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        // Both this flag and the model must allow the edit.
        return _editable && super.isCellEditable(row, column);
    }
}
