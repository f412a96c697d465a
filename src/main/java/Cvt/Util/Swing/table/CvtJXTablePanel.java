package Cvt.Util.Swing.table;

import Cvt.Box.IBoxDialogEXPanel;
import Cvt.Util.Swing.table.filter.CvtJXTableColumnFilter;

import Util.Exception.DialogException;
import Util.Filters;
import Util.Swing.CvtJPanelWithTitleAndIcon;
import Util.Swing.GBC;
import Util.Swing.ICvtTabbedablePanel;
import Util.Swing.Table.JTableWithOptionsTools;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.RowFilter;
import javax.swing.border.Border;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableModel;

public class CvtJXTablePanel extends CvtJPanelWithTitleAndIcon implements ICvtTabbedablePanel,IBoxDialogEXPanel {
	private CvtJXTable _tableLog;

	protected JLabel _bottomInfoLabel;
	private final Border _bottomInfoBorder = BorderFactory.createEtchedBorder();

	protected CvtJXTablePanel(CvtJXTable table) {
		super(new GridBagLayout());
		setTable(table);
	}
	public CvtJXTablePanel() {
		super(new GridBagLayout());
	}
	public final void setTable(CvtJXTable table) {
		// This check only runs with assertions enabled. A null table is later caught by setModel,
		// getModel and the filter methods.
		assert table != null;
		_tableLog = table;
	}
	public CvtJXTable getTable() {
		return _tableLog;
	}
	/** Access to the model of the table */
	public TableModel getModel() {
		return _tableLog.getModel();
	}
	/** Set the model for the table. If dataModel is null, trash the existing talbe. */
	public final void setModel(TableModel dataModel) {
		// A null model disposes of the current table instead of installing an empty model.
		if (dataModel == null) {
			_tableLog.trash();
			return;
		}
		_tableLog.setModel(dataModel);
	}
	//      --------------------------------------------------------------------------------------
	protected int _y = 0;
	@Override
	public void doCreate() {
		// The label must exist before the listeners fire, otherwise updates are skipped while it
		// is null.
		addInfoBottom(_y);
		setTableListener();
	}
	@Override
	public void copyToCtrl() {
		// RAF
	}
	@Override
	public void copyFromCtrl() throws DialogException {
		// RAF
	}
	/**
	 * Indique si le panel cree le label qui donne des infos en bas du panel, par defaut true
	 * @return
	 */
	protected boolean withInfoBottom() {
		return true;
	}
	protected final void createBottomInfo() {
		_bottomInfoLabel = new JLabel();
		_bottomInfoLabel .setFont( _bottomInfoLabel .getFont().deriveFont( Font.PLAIN, 12f ));
		_bottomInfoLabel .setForeground(Color.DARK_GRAY);
		_bottomInfoLabel .setBorder(_bottomInfoBorder);
		_bottomInfoLabel .setText(" ");
	}
	/**
	 * Ajoute le label en bas du panel
	 */
	protected void addInfoBottom(int y) {
		if (withInfoBottom()) {
			createBottomInfo();
			add(_bottomInfoLabel, new GBC(0, y).setFill(GridBagConstraints.HORIZONTAL)
					.setAnchor(GridBagConstraints.WEST).setWeight(100, 0));
		}
	}

	/**
	 * Indique si on applique le filtre contenu dans le model
	 *
	 * @param appyFilter
	 */
	public void setAppyFilter(boolean appyFilter){
		_tableLog.setAppyFilter(appyFilter);
	}
	public void hideColum(int col) {
		CvtJXTableColumnFilter colFilter = _tableLog.getColumnFilter();
		// This edits the current filter in place and then sets it again so the table applies the
		// change.
		colFilter.getSelectedColumns().remove(col);
		_tableLog.setColumnFilter(colFilter);
		if (_tableLog instanceof JTableWithOptionsTools) {
			((JTableWithOptionsTools) _tableLog).writeOptionColsFilter();
		}
	}

	public void showAllColumns() {
		// A new filter built from the model shows every column and discards any stored widths.
		_tableLog.setColumnFilter(new CvtJXTableColumnFilter(getModel()));
		if (_tableLog instanceof JTableWithOptionsTools) {
			((JTableWithOptionsTools) _tableLog).writeOptionColsFilter();
		}
	}
	/**
	 * Modifie le RowFilter correspondant au filtre utilisateur sur les lignes
	 */
	public void setRowFilterUser(Filters filter) {
		_tableLog.setUserRowFilter(filter);
		// Both the filter and its active flag are saved, so a restore brings back the same state.
		if (_tableLog instanceof JTableWithOptionsTools) {
			((JTableWithOptionsTools) _tableLog).writeOptionUserRowFilter();
			((JTableWithOptionsTools) _tableLog).writeOptionUserRowFilterActivate();
		}
		repaint();
	}
	/**
	 * Modifie le RowFilter correspondant au filtre developpeur sur les lignes
	 */
	public void setRowFilterDev(RowFilter devfilter) {
		_tableLog.setDevRowFilter(devfilter);
		repaint();
	}
	
	/**
	 * This is not persisted to the options, unlike setRowFilterUser.
	 */
	public void setRowFilter(String regexFilter, int col) {
		_tableLog.setUserRowFilter(regexFilter, col);
		repaint();
	}
	
	public void setColFilter(CvtJXTableColumnFilter filter) {
		setColFilter(this, _tableLog, filter);
	}

	public static void setColFilter(Component comp, CvtJXTable tableLog, CvtJXTableColumnFilter filter) {
		tableLog.setColumnFilter(filter);
		// mise a jour de l'option
		if (tableLog instanceof JTableWithOptionsTools) {
			((JTableWithOptionsTools) tableLog).writeOptionColsFilter();
		}
		comp.repaint();
	}
	/**
	 * @return nombre de valeurs.
	 */
	public int sizeOfData() {
		return (_tableLog != null) ? _tableLog.getRowCount() : 0;
	}
	public void trash() {
		if (_tableLog != null)
			_tableLog.trash();
		// After trash, getModel and the filter methods fail; only sizeOfData and the bottom info
		// cope with null.
		_tableLog = null;
	}
	@Override
	public boolean containsData() { return sizeOfData() > 0; }
	@Override
	public void refreshUI() {}

	/**
	 * Cree le listener du tableau, peut être definit par une sous classe pour l'override
	 */
	protected void setTableListener() {
		// Un seul listener puisque les deux evenements sont detecte sur un changement de selection
		ListSelectionListener infoUpdateListener = e->updateBottomInfoPanel();
		// Listening to column selection too keeps the cell count right when only the columns
		// change.
		getTable().getColumnModel().getSelectionModel().addListSelectionListener(infoUpdateListener);
		getTable().getSelectionModel().addListSelectionListener(infoUpdateListener);

		getTable().addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				updateBottomInfoPanel();
			}
			@Override
			public void mouseReleased(MouseEvent e) {
				updateBottomInfoPanel();
			}
		});
		getTable().addKeyListener(new KeyAdapter() {
			@Override
			public void keyReleased(KeyEvent e) {
				int code = e.getExtendedKeyCode();
				// Arrow keys left and right change only the column lead, which the row selection
				// listener may miss.
				if (code == KeyEvent.VK_LEFT || code == KeyEvent.VK_RIGHT) {
					updateBottomInfoPanel();
				}
			}
		});
	}

	private void updateBottomInfoPanel() {
		if (_bottomInfoLabel != null) {
			// The leading space keeps the label height when the info is empty.
			_bottomInfoLabel.setText(" " + getBottomInfo());
		}
	}
	/**
	 * Retourne la chaine qui permet de donner à l'utilisateur les infos sur les sélections.<br>
	 *  Si la table n'a pas de ligne sélectionnée, retourne une chaine vide.
	 * @return
	 */
	private String getBottomInfo() {
		final JTable table = getTable();
		if(table == null) {
			return "";
		}
		final int nbLine = table.getSelectedRowCount();
		if (nbLine == 0) {
			return "";
		}
		return  getBottomString();
	}
	/**
	 * Chaine d'info du panel pour le label infoBottom
	 * @return
	 */
	protected String getBottomString() {
		final JTable table = getTable();
		StringBuilder info = new StringBuilder();
		int[] selectedRows = table.getSelectedRows();
		int[] selectedCols = table.getSelectedColumns();
		long nb = 0;
		// Selected rows times columns can overcount when the selection is not rectangular, so each
		// cell is checked.
		for (int colIdx = 0; colIdx < selectedCols.length; colIdx++) {
			int col = selectedCols[colIdx];
			for (int rowIdx = 0; rowIdx < selectedRows.length; rowIdx++) {
				int row = selectedRows[rowIdx];
				if (table.isCellSelected(row, col)) {
					nb++;
				}
			}
		}
		info.append("Nb lines = ").append(selectedRows.length).append('/').append(table.getRowCount()).append("     ");
		info.append("Nb cells = ").append(nb);
		return info.toString();
	}
}
