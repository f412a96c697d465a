package Cvt.TableLog;

import Cvt.Action.GrifAbstractAction;
import Cvt.Res.ResCvt;
import Cvt.Res.ResIcon;
import Cvt.Util.Swing.table.CvtJXTable;
import Cvt.Util.Swing.table.CvtJXTablePanel;

import Util.File.FileChooserUtility;
import Util.Logging.Loggeur;
import Util.Swing.CvtOptionPane;
import Util.Swing.GBC;

import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;

/**
 * A table of results, with above it the tool bar of its actions: its rows filtered by a text, the
 * filter removed, the rows shown written to a CSV file. Subclasses choose or add their actions; the
 * panel is laid out when made, so their choices must not depend on their own fields.
 */
public class CvtJXTablePanelResult extends CvtJXTablePanel {
    private final boolean _withToolBar;

    /**
     * @param withToolBar true to show the tool bar of the actions
     */
    public CvtJXTablePanelResult(CvtJXTable table, boolean withToolBar) {
        super(table);
        // Must be set before build, which reads it.
        _withToolBar = withToolBar;
        // build calls overridable methods while the subclass constructor has not yet run, so
        // subclass fields still hold their defaults.
        build();
    }

    protected boolean withFilterActions() {
        return true;
    }

    protected boolean withCsvExport() {
        return true;
    }

    /** @return true to offer a chart of the results; these tables have none by default */
    protected boolean withChartAction() {
        return false;
    }

    /**
     * @return the actions of the tool bar, a null one for a separator
     */
    protected List<GrifAbstractAction> createActions() {
        // Filter, remove filter, then export; none of them is null, so no separator is added here.
        List<GrifAbstractAction> lst = new ArrayList<>();
        if (withFilterActions()) {
            lst.add(createFilterAction());
            lst.add(createRemoveFilterAction());
        }
        if (withCsvExport()) {
            lst.add(createCsvExportAction());
        }
        return lst;
    }

    private void build() {
        if (_withToolBar) {
            JToolBar bar = new JToolBar();
            bar.setFloatable(false);
            for (GrifAbstractAction a : createActions()) {
                // A null entry becomes a separator.
                if (a == null) {
                    bar.addSeparator();
                } else {
                    bar.add(a.createButton());
                }
            }
            // _y is the next grid row. The tool bar keeps its height and fills the width; the
            // table below takes all the extra space.
            add(bar, new GBC(0, _y++).setFill(GBC.HORIZONTAL).setWeight(100, 0));
        }
        add(new JScrollPane(getTable()), new GBC(0, _y++).setFill(GBC.BOTH).setWeight(100, 100));
        // Called last, once the tool bar and the table are in place.
        doCreate();
    }

    /** @return the action showing only the rows that hold a text */
    protected GrifAbstractAction createFilterAction() {
        return new GrifAbstractAction("DLG_TABLE_FILTER", ResIcon.getIcon("FILTER")) {
            @Override
            public void actionPerformed(ActionEvent e) {
                String txt = JOptionPane.showInputDialog(CvtJXTablePanelResult.this, ResCvt.getString("DLG_TABLE_FILTER"));
                // Cancel gives null and leaves the filter as it was.
                if (txt != null) {
                    // The text is quoted so that regex signs match literally, and "(?i)" ignores
                    // case: "a.b" matches "A.B" but not "axb".
                    setRowFilter("(?i)" + Pattern.quote(txt), -1);
                }
            }
        };
    }

    /** @return the action showing all the rows again */
    protected GrifAbstractAction createRemoveFilterAction() {
        return new GrifAbstractAction("DLG_TABLE_REMOVE_FILTER", ResIcon.getIcon("FILTER_REMOVE")) {
            @Override
            public void actionPerformed(ActionEvent e) {
                // A null filter shows every row again.
                setRowFilter(null, -1);
            }
        };
    }

    /** @return the action writing the rows shown to a CSV file (";" between the columns) */
    protected GrifAbstractAction createCsvExportAction() {
        return new GrifAbstractAction("DLG_TABLE_EXPORT_CSV", ResIcon.getIcon("EXPORT")) {
            @Override
            public void actionPerformed(ActionEvent e) {
                File f = FileChooserUtility.chooserSaveAsFile(CvtJXTablePanelResult.this, "csv", null);
                // Null when the user cancels.
                if (f == null) {
                    return;
                }
                CvtJXTable table = getTable();
                // Creates the file or overwrites it, in UTF-8.
                try (PrintWriter out = new PrintWriter(f, StandardCharsets.UTF_8)) {
                    List<String> cells = new ArrayList<>();
                    // JTable counts and indexes are those of the view, so the columns are written
                    // in shown order and only the filtered rows are written.
                    for (int c = 0; c < table.getColumnCount(); c++) {
                        cells.add(table.getColumnName(c));
                    }
                    out.println(String.join(";", cells));
                    for (int r = 0; r < table.getRowCount(); r++) {
                        cells.clear();
                        for (int c = 0; c < table.getColumnCount(); c++) {
                            // Cells are written as they are, with no quoting; an empty cell is
                            // written as "null".
                            cells.add(String.valueOf(table.getValueAt(r, c)));
                        }
                        out.println(String.join(";", cells));
                    }
                } catch (IOException ex) {
                    // PrintWriter does not throw on write, so this only catches a failure to open
                    // the file.
                    Loggeur.log(ex);
                    CvtOptionPane.showErrorDialog(CvtJXTablePanelResult.this, ResCvt.getString("DLG_MSG_FILE_SAVE_ERROR") + " : " + ex.getMessage());
                }
            }
        };
    }
}
