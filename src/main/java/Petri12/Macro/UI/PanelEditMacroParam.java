/*
 * Edits a macro's parameter list as a two-column table of name and ParamType domain. doCreate must
 * run first to build the model and table. init then clears the rows and binds the DataManager,
 * setList fills rows from existing parameters, and getNewList reads the rows back into new
 * MacroParam objects, checking each name. Every table change refreshes the parent box's signature
 * and gives the completion provider a supplier that rereads the rows.
 */
package Petri12.Macro.UI;

import Cvt.Logical.DataManager;
import Cvt.Res.ResIcon;
import Cvt.TableLog.ModelTableLogUtils;
import Cvt.Util.Swing.table.CvtJXTable;

import Petri.ComponentCheck;

import Petri12.Macro.MacroParam;
import Petri12.Macro.ParamType;
import Petri12.Res.ResPetri12;
import Petri12.Utils.QTextCompletionProvider;

import Util.Exception.DialogException;
import Util.Logging.GRIFMessages;
import Util.Logging.Loggeur;
import Util.Swing.CvtJPanel;
import Util.Swing.GBC;
import Util.Swing.SwingUtils;
import Util.Swing.Table.CvtDefaultTableModel;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.table.TableCellEditor;

/** Saisie des paramètres d'une macro.
 */
public class PanelEditMacroParam extends CvtJPanel
{
	/** Contexte Doc. */
	private transient DataManager mng;
	/** Table des paramètres. */
	protected CvtDefaultTableModel model;
	protected CvtJXTable table;

	/**
	 * Cancels any pending cell edit before clearing the rows, so the editor cannot write back into
	 * a row that is gone; call it before setList, which only appends.
	 */
	public void init(DataManager mng)
	{
		this.mng = mng;
		table.fireEditingCanceled();
		model.clearRows();
		table.updateRenderer();
	}	

	/** Met à jour la table par transcription des paramètres du log en cours.
	 * @param lst Paramètres du log en cours d'édition.
	 */
	public void setList(List<MacroParam> lst)
	{
		for (MacroParam param : lst)
		{
			// Copie le paramètre dans une ligne de la table
			List<Object> row = new ArrayList<>();
			row.add(param.getName());
			row.add(param.getDomain());
			model.addRow(row);
		}
		// Completion hints come from this list until the next table change replaces the supplier
		// with one that reads the rows.
		QTextCompletionProvider.getInstance().setSupplier(() -> lst);
	}
	
	/**
	 * Commits any cell being edited before reading; the completion supplier uses this form.
	 */
	public List<MacroParam> getNewList() throws DialogException
	{
		return getNewList(true);
	}
	
	/** Récupère les paramètres saisis par l'utilisateur.
	 * @param fireTable Si <code>true</code>, les editions en cours sont acceptées.
	 * @return Les nouveaux paramètres.
	 * @throws DialogException si erreur détectée sur nom du paramètre.
	 */
	public List<MacroParam> getNewList(boolean fireTable) throws DialogException
	{
		List<MacroParam> params = new ArrayList<>();
		if (fireTable)
		{
			// Commits the open cell so its value is read; getSignature passes false, which leaves
			// the editor open and reads only committed values.
			table.fireEditingStopped();			
		}

		int size = model.getRowCount();
		for (int i = 0; i < size; ++i)
		{
			// Lit et vérifie le nom du paramètre
			String name = (String)model.getValueAt(i, 0);
			ComponentCheck.checkNotNull(mng, table, i, 0, false);
			GRIFMessages msgs = new GRIFMessages();
			// A rejected name is reported against cell (i, 0) with the collected messages, so a
			// list comes back only when every row passes.
			if (!mng.verifyName(msgs, 100, name))
			{
				CvtJXTable.throwError(msgs.getMessages(), table, name, i, 0, false);
			}
				
			ParamType domain = (ParamType)model.getValueAt(i, 1);
			MacroParam param = new MacroParam();
			param.setProperty("name", name);
			param.setProperty("domain", domain);
			params.add(param);
		}
		return params;
	}

	/** Création de l'IHM du contrôle.
	 */
	public void doCreate()
	{
		setBorder(BorderFactory.createTitledBorder(ResPetri12.getString("DLG_MACRO_EDIT_PARAMS")));
		model = new CvtDefaultTableModel()
		{	
			@Override
			public Class<?> getColumnClass(int columnIndex)
			{
				// Column 0 holds the name as text and column 1 the ParamType, the layout that
				// setList, the add action and getNewList all assume.
				switch (columnIndex)
				{
				case 0: return String.class; // nom
				case 1: return ParamType.class; // domaine
				default: return null;
				}
			}

			@Override
			public TableCellEditor getColumnCellEditor(int col)
			{
				if (col == 0)
				{
					return super.getColumnCellEditor(col);
				}
				// Any column other than the name gets a combo listing every ParamType value.
				return ModelTableLogUtils.createEnumCombo(ParamType.values());
			}
		};
		model.addColumn(ResPetri12.getString("DLG_MACRO_EDIT_PARAMS_NAME"), null);
		model.addColumn(ResPetri12.getString("DLG_MACRO_EDIT_PARAMS_DOMAIN"), null);
		table = new CvtJXTable(model);
		table.activateClipboardPaste();
		table.getModel().addTableModelListener(e -> {
			// Keeps the signature shown in the code tab in step with each row edit, insertion or
			// removal.
			if (getParentBox() instanceof BoxEditLogMacro)
			{
				((BoxEditLogMacro) getParentBox()).updateSignature();
			}
			QTextCompletionProvider.getInstance().setSupplier(() ->  {
					try
					{
						// Reads with edits committed; if a name is invalid, the hints fall back to
						// an empty list instead of failing.
						return getNewList();
					}
					catch (DialogException ex)
					{
						Loggeur.log(Level.WARNING, "Can not update completion hints, error in params.");
						Loggeur.log(Level.WARNING, ex);
						return new ArrayList<>();
					}
				});
		});

    JPanel buttonsPanel = SwingUtils.createButtonsPanel(createAddAction(), createDelAction());
		add(buttonsPanel, new GBC(0, 0)
    .setFill(GBC.NONE).setWeight(100, 0).setAnchor(GBC.NORTHEAST).setInsets(0)); 
		add(new JScrollPane(table), new GBC(0, 1)
		  .setFill(GBC.BOTH).setWeight(100, 100));
	}

	private Action createAddAction()
	{
		return new AbstractAction(
			null, ResIcon.getIcon("ADD_NEW")) //$NON-NLS-1$
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				List<Object> newRow = new ArrayList<>();
				// The default name counts existing rows: with two rows the new one is Param3, with
				// domain FLOAT.
				newRow.add("Param" + (model.getRowCount() + 1));
				newRow.add(ParamType.FLOAT);
				model.addRow(newRow);							
			}
		};
	}	

	private Action createDelAction()
	{
		return new AbstractAction(
			null, ResIcon.getIcon("REMOVE")) //$NON-NLS-1$
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				int[] rows = table.getSelectedRows();
				if (rows.length == 0)
				{
					Toolkit.getDefaultToolkit().beep();
					return;
				}
				
				// Supprime les éléments sélectionnés
				int[] modelRows = new int[rows.length];
				for (int i = 0; i < rows.length; ++i)
				{
					// Selected indices are view positions; converting them keeps deletion right
					// when the table is sorted or filtered.
					modelRows[i] = table.convertRowIndexToModel(rows[i]);
				}

				// Stops the editor first so a pending edit is not applied to a row that is shifted
				// or removed.
				table.fireEditingCanceled();
				model.removeRows(modelRows);
			}
		};
	}	
}
