package Cvt.Util.Swing.table;

import Cvt.Util.Swing.table.filter.CvtJXTableColumnFilterUtils;

import Util.CvtDesktop;
import Util.Swing.Table.JTableWithOptionsTools;
import Util.Txt.TextWrapper;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Table header with fixed column order, an optional forced height and a tooltip per column. When
 * the table has a column filter, column widths resized by the user are stored in that filter.
 */
public class CvtJTableHeader extends JTableHeader {
	private static final int HEADER_HEIGHT = 20;
	private JTable _table;
	private int _redefinedHeaderHeight = -1;
	private final TableColumnModelListener _widthListener;

	public CvtJTableHeader(TableColumnModel cm, JTable table) {
		super(cm);
		_table = table;
		setReorderingAllowed(false);
		// The width listener exists only for tables that carry a column filter; otherwise it stays
		// null and is never registered.
		if (table instanceof CvtJXTableColumnFilterUtils.JTableWithColFilter) {
			_widthListener = new TableColumnModelListener() {
				@Override
				public void columnSelectionChanged(ListSelectionEvent e) {
				}

				@Override
				public void columnRemoved(TableColumnModelEvent e) {
				}

				@Override
				public void columnMoved(TableColumnModelEvent e) {
				}

				@Override
				public void columnMarginChanged(ChangeEvent e) {
					// Only a resize driven by the user has a resizing column; margin changes made
					// in code leave it null and are not stored.
					TableColumn col = _table.getTableHeader().getResizingColumn();
					if (col != null) {
						((CvtJXTableColumnFilterUtils.JTableWithColFilter) _table).getColumnFilter()
								.setColumnWidth(col.getModelIndex(), col.getWidth());
						// Persists the new width in the options right away, so each drag step
						// during a resize writes the options.
						if (_table instanceof JTableWithOptionsTools) {
							((JTableWithOptionsTools) _table).writeOptionColsFilter();
						}
					}
				}

				@Override
				public void columnAdded(TableColumnModelEvent e) {
				}
			};
			getColumnModel().addColumnModelListener(_widthListener);
		} else {
			_widthListener = null;
		}
	}

	@Override
	public void setColumnModel(TableColumnModel columnModel) {
		// The listener moves with the model, so a replaced model no longer reports width changes
		// to the filter. The null checks matter because the super constructor calls this method
		// before the listener field is set; the constructor then registers it on the first model.
		TableColumnModel old = getColumnModel();
		if (old != null && _widthListener != null) {
			old.removeColumnModelListener(_widthListener);
		}
		super.setColumnModel(columnModel);
		if (_widthListener != null) {
			columnModel.addColumnModelListener(_widthListener);
		}
	}

	@Override
	public String getToolTipText(MouseEvent e) {
		Point p = e.getPoint();
		int col = getColumnModel().getColumnIndexAtX(p.x);
		// A point outside all columns gives -1 from getColumnIndexAtX, so no tooltip is shown
		// there.
		if (col >= 0 && col < table.getColumnCount()) {
			String name = null;
			if (_table instanceof CvtJXTable) {
				name = ((CvtJXTable) _table).getColumnToolTipHeader(col);
			}
			// An empty or null tooltip header falls back to the column name; the result is wrapped
			// as HTML at 100 characters.
			if (name == null || name.length() == 0) {
				name = _table.getColumnName(col);
			}
			return TextWrapper.wrapToHtml(String.valueOf(name), 100);
		} else {
			return null;
		}
	}

	@Override
	public Dimension getPreferredSize() {
		Dimension d = super.getPreferredSize();
		// Zero or a negative value keeps the height computed by the look and feel.
		if (_redefinedHeaderHeight > 0) {
			d.height = _redefinedHeaderHeight;
		}
		return d;
	}

	/**
	 * Definit la hauteur du header de la table
	 *
	 * @param height
	 */
	public void setHeaderHeight(int height) {
		_redefinedHeaderHeight = height;
	}

	/**
	 * Definit la hauteur du header de la table.<br>
	 * L'unite est le nombre de lignes
	 *
	 * @param nbOfLines
	 */
	public void setHeaderHeightInLine(int nbOfLines) {
		// One line, or zero lines, resets to the default height. For example 3 lines at a scale
		// factor of 1.5 give 30 * 3 = 90 pixels.
		if (nbOfLines < 2) {
			setHeaderHeight(-1);
		} else {
			setHeaderHeight(CvtDesktop.getDpiScaledValue(HEADER_HEIGHT) * nbOfLines);
		}
	}

	/**
	 * Recalcule la hauteur du header en fonction du nombre de lignes du nom des colonnes<br>
	 * Modifie l'apparance du JTable
	 */
	public void adjustHeight() {
		// Uses the tallest column name, with HTML line breaks turned into newlines before the
		// lines are counted.
		int nbCol = table.getColumnCount();
		int nbLines = 0;
		for (int i = 0; i < nbCol; i++) {
			String colName = table.getColumnName(i);
			colName = TextWrapper.unHtml(colName, "\n");
			nbLines = Math.max(nbLines, TextWrapper.countLines(colName, '\n'));
		}
		setHeaderHeightInLine(nbLines);
	}
}
