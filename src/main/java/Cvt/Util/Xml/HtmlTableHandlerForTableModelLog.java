package Cvt.Util.Xml;

import Cvt.Cmd.CmdArray;
import Cvt.Cmd.CmdLogModifier;
import Cvt.Cmd.Command;
import Cvt.Import.BreakParsingSAXException;
import Cvt.Logical.Logical;
import Cvt.Res.ResCvt;
import Cvt.TableLog.ModelTableLogDocListener;

import Util.Bean.CvtLong;
import Util.Logging.Loggeur;
import Util.Xml.CvtXMLDefaultHandler;
import Util.Xml.HtmlTableHandlerForTableModel;
import Util.Xml.HtmlTableUtilities;

import java.io.Reader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.JTable;

import org.xml.sax.SAXException;

/**
 * Traite un tableau
 */

public class HtmlTableHandlerForTableModelLog extends HtmlTableHandlerForTableModel {

	private final ModelTableLogDocListener _tableModel;
	private final List<CmdLogModifier> _cmds;
	private final CmdArray _goodCmds;
	boolean _applyCmds = true;
	private StringBuffer _errors = new StringBuffer();
	/** flag determinant si c'est un groupe de traitement si cmd. il est groupe dans un seul undo/redo ou non. */
	private boolean _firstDoGlobal = true;
	/** le nombre de colonnes du tableau */
	private int _nbCols = 0;

	/**
	 * @param table jtable associe a la table log
	 * @param startingCol colonne de depart pour le tableau.
	 * @param startingRow ligne de depart pour le tableau.
	 */
	public HtmlTableHandlerForTableModelLog(JTable table, int startingCol, int startingRow) {
		// The superclass receives startingRow before startingCol, the reverse of this
		// constructor's order.
		super(table, startingRow, startingCol, false);
		_tableModel = (ModelTableLogDocListener) table.getModel();
		_cmds = new ArrayList<>();
		_goodCmds = new CmdArray(_tableModel.getDoc());
		setIgnoreSpace(false);
	}

	/**
	 * @param isGlobal
	 *           <br>
	 *           TRUE. un seul do undo/redo regroupant toutes les cmd.<br>
	 *           FALSE. chaque modif de propriete correspond a un do/undo
	 */
	public void setFirstDoGlobal(boolean isGlobal) {
		_firstDoGlobal = isGlobal;
	}

	@Override
	protected boolean isCellEditable(int tableRow, int tableCol) {
		// For a one-column paste the table's own editability decides; with more columns every cell
		// is treated as editable here.
		if (_nbCols == 1) {
			return _table.isCellEditable(tableRow, tableCol);
		}
		else {
			return true;
		}
	}

	/**
	 * Les index sont les indesx de la jtable. Il faut les convertir en index du model.
	 * {@inheritDoc}
	 */
	@Override
	protected void modifyCell(String value, int rowInJtable, int colInJtable) {
		if (!isCellEditable(rowInJtable, colInJtable)) { // cas d'une ligne supplementaire, il faut l'ignorer.
			return;
		}
		// Sorting or moved columns can make view and model indexes differ.
		int rowInModel = _table.convertRowIndexToModel(rowInJtable);
		int colInModel = _table.convertColumnIndexToModel(colInJtable);

		Logical log = _tableModel.getLogical(rowInModel);
		CmdLogModifier cmd = null;
		try {
			// Traitement du type de la donnee.
			Class columnClass = _tableModel.getColumnClass(colInModel);
			Object goodValue;
			// String columns take the pasted text as is; other types go through the model's
			// conversion, which may throw.
			if (columnClass != String.class) {
				goodValue = _tableModel.convertStringToModelObject(value, columnClass, rowInModel, colInModel);
			}
			else {
				goodValue = value;
			}

			cmd = _tableModel.getModificationCommand(goodValue, log, colInModel);
			if (cmd != null) {
				_cmds.add(cmd);
			}
		}
		catch (Exception e) {
			Loggeur.log(e);
			if (_errors.length() == 0) {// si c'est la premiere erreur il faut afficher le type.
				_errors.append(_tableModel.getDoc().getLogicalManager().getTypeName(log.getDataType()));
				_errors.append("\n\n");
			}
			_errors.append(ResCvt.getString("GLOBAL_LINE"));
			_errors.append(" ");
			_errors.append(String.valueOf(rowInJtable + 1));
			_errors.append(" ");
			_errors.append(ResCvt.getString("GLOBAL_COLUMN"));
			_errors.append(" ");
			_errors.append(String.valueOf(colInJtable + 1));
			_errors.append(" (");
			_errors.append(log.getProperty("Name"));
			_errors.append(") : '");
			_errors.append(value);
			_errors.append("' : ");
			_errors.append(e.getMessage());
			_errors.append("\n");
			// A failed cell yields no command, so nothing is queued or run for it in either mode.
			cmd = null;
		}

		if (!_firstDoGlobal) {// chaque ligne correspond a un undo/redo.
			// s'il y a une erreur on ne modifie pas le document
			if (cmd != null) {
				processCmd(cmd);
			}
		}
	}

	private void processCmd(CmdLogModifier modifier) {
		Command cmd = modifier.getCommand();
		if (cmd != null) {
			try {
				cmd.firstdo();
				// Only commands whose firstdo succeeded are kept for undo; a failure is logged and
				// the remaining commands still run.
				_goodCmds.add(cmd);
			}
			catch (Exception e) {
				Loggeur.log(e);
				_errors.append(modifier.getLogical().getExport());
				_errors.append(" : ");
				_errors.append(String.valueOf(modifier.getNewProperty()));
				_errors.append(" : ");
				_errors.append(e.getMessage());
				_errors.append("\n");
			}
		}
	}

	/**
	 * Parses twice, once to count columns and once to apply cells; in both modes the successful
	 * commands end up in the single CmdArray registered as one undo entry.
	 */
	@Override
	public void process(Reader reader) throws Exception {
		// Etape : calcul du nombre de colonnes du tableau.
		String cleanHTML = HtmlTableUtilities.cleanHtml(reader);
		String xmlHtml = HtmlTableUtilities.createXMLValideTable(cleanHTML);

		StringReader cleanReader = new StringReader(xmlHtml);
		// First pass counts td elements up to the first closing thead or tr, i.e. the cells of the
		// first row.
		final CvtLong nbCols = new CvtLong(0L);
		CvtXMLDefaultHandler nbColsReader = new CvtXMLDefaultHandler() {

			@Override
			protected void startEntity(String name, Map attribMap) throws SAXException {
				if ("td".equalsIgnoreCase(name)) {
					nbCols.setValue(nbCols.Int() + 1);
				}
			}

			@Override
			protected void endEntity(String name, Map attribMap) throws SAXException {
				// Throwing stops the SAX parse early; the exception is caught and ignored below.
				if ("thead".equalsIgnoreCase(name) || "tr".equalsIgnoreCase(name)) {
					// Afin d'arreter le parsing.
					throw new BreakParsingSAXException();
				}
			}
		};

		try {
			nbColsReader.process(cleanReader, false);
		}
		catch (BreakParsingSAXException e) {
			// Ok fin de parsing demandee
		}
		catch (Exception e) {
			Loggeur.log(e);
		}
		finally {
			// StringReader.reset without a mark returns to the start, so the second pass reads the
			// whole table again.
			cleanReader.reset();
		}

		_nbCols = nbCols.Int();

		// Second pass fills cells through modifyCell, with _nbCols already set for isCellEditable.
		super.process(cleanReader);

		// Etape 2. dans le cas du mode groupe, on execute les cmd. et on les regroupe dans un seul undo/redo
		// si une cmd. plante, elle n'est pas executee et le traitement se poursuit.
		if (_firstDoGlobal) {
			// Grouped mode runs the queued commands only now, in paste order.
			for (CmdLogModifier modifier : _cmds) {
				processCmd(modifier);
			}
		}

		// une seule commande de type array comprenant les commandes ayant fonctionnees.
		_tableModel.getDoc().addCommandUndo(_goodCmds);

		// Errors are only logged as one warning, then the buffer is emptied.
		if (_errors.length() > 0) {
			Loggeur.log(Loggeur.WARNING, _errors.toString());
			_errors = new StringBuffer();
		}
	}

}
