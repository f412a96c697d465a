/*
 * Picks a Swing cell editor for an attribute value from its Domain property and its Constraint,
 * and supplies a renderer for boolean values. getDelegateEditor tests the cases in a fixed order,
 * and the first match wins: no attribute, BOOL, LOGICAL, an enumerate constraint, a multi-line
 * STRING, and then the default text editor with completion. So BOOL and LOGICAL attributes never
 * reach the enumeration check, and an enumeration takes precedence over the multi-line flag.
 */
package Cvt.Att.Tables;

import Cvt.Att.AttDomain;
import Cvt.Att.Attribut;
import Cvt.Att.Constraint.AttConstraint;
import Cvt.Att.Constraint.AttConstraintDataType;
import Cvt.Att.Constraint.AttConstraintEnumValue;
import Cvt.Att.Constraint.AttConstraintEnumerate;
import Cvt.Box.DefaultBoxDialogEx;
import Cvt.Box.IPanelSelectLogicals;
import Cvt.Ctrl.ComboBoxCellEditor;
import Cvt.Logical.DataManager;
import Cvt.Logical.Logical;
import Cvt.TableLog.LogicalSelectEditor;
import Cvt.TableLog.ModelTableLogUtils;
import Cvt.TableLog.TableModelWithDataManager;
import Cvt.Util.Swing.table.editor.CvtStringCellEditorWithCompletion;

import Util.Bean.CvtLong;
import Util.Filter;
import Util.Swing.Table.Editor.BooleanButtonEditor;
import Util.Swing.Table.Renderer.BooleanRenderer;
import Util.Swing.combo.CvtComboBox;

import java.awt.Component;
import java.util.Collection;
import java.util.List;

import javax.swing.JTable;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

public abstract class AttValuesTableUtils {

	/**
	 * selon le domaine renvoi un renderer/editeur
	 * 
	 * @param tablemodel
	 *            tableau
	 * @param att
	 *            attribut
	 * @param col
	 *            colonne dans la table concernée
	 * @return editeur correspondant
	 */
	public static TableCellEditor getDelegateEditor(TableModelWithDataManager tablemodel, Attribut att, int col) {

		// With no attribute there is no domain to test, so the plain text editor is used.
		if (att == null) {
			return getStringEditor(tablemodel);
		}

		AttDomain d = (AttDomain) att.getProperty("Domain");

		if (d == AttDomain.BOOL) {
			return new BooleanButtonEditor();
		}

		if (d == AttDomain.LOGICAL) {

			// The anonymous subclass resets its filter and its selection each time the dialog is
			// initialised, and only then calls the parent initialisation.
			LogicalSelectEditor lse = new LogicalSelectEditor(tablemodel, false) {

				/** evite de s'auto selectionner */
				@Override
				protected void initialiseDialogBox(Object value, final Logical object) {

					this._allowedFilter = new Filter() {

						@Override
						public boolean isUseFull() {
							return true;
						}

						@Override
						public boolean matchFilter(Object obj) {
							// The test compares identity, so only the logical being edited is
							// excluded from the choices.
							return obj != object;
						}
					};

					DefaultBoxDialogEx dlg = (DefaultBoxDialogEx) this._dlg;

					IPanelSelectLogicals panel = (IPanelSelectLogicals) dlg.getPanel();
					// Clears any selection left from an earlier use of the same dialog before the
					// parent initialisation runs.
					panel.setSelectedItems(null);
					super.initialiseDialogBox(value, object);
				}
			};

			// A LOGICAL attribute whose constraint is not a data-type constraint, null included,
			// gets a null editor, and the selector built above is dropped.
			AttConstraint cstr = (AttConstraint) att.getProperty("Constraint");
			if (!(cstr instanceof AttConstraintDataType))
				return null;

			CvtLong dataType = (CvtLong) cstr.getProperty("dataType");

			// The single type from the constraint limits both the tree and the tables of the
			// selector.
			lse.setTypesInTree(new int[] { dataType.Int() });
			lse.setTypesInTables(new int[] { dataType.Int() });

			return lse;
		}

		// Si on a une contrainte d'enumerée on utilise une liste
		AttConstraint cstr = (AttConstraint) att.getProperty("Constraint");
		if (cstr instanceof AttConstraintEnumerate) {
			AttConstraintEnumerate acstr = (AttConstraintEnumerate) cstr;

			List<AttConstraintEnumValue> lstvals = acstr.getLstProperty("values", AttConstraintEnumValue.class);

			// A null or blank entry in the list already gives the user an empty choice, so a null
			// entry is added in front only when none exists. For example, values "A" and "B" give
			// [null, A, B] with tips [null, descA, descB], while values "" and "A" give ["", A].
			boolean addDefValue = true;
			for (AttConstraintEnumValue v : lstvals) {

				Object vv = v.getProperty("val");
				if (vv == null || vv.toString().isBlank()) {
					addDefValue = false;
					break;
				}
			}

			Object[] vals = new Object[lstvals.size() + (addDefValue ? 1 : 0)];
			String vals_Tips[] = new String[vals.length];
			int k = 0;

			if (addDefValue) {
				vals[k++] = null;
				// k has already been advanced, so k - 1 is the slot just filled and the tips array
				// stays aligned with the values.
				vals_Tips[k - 1] = null;
			}

			for (AttConstraintEnumValue v : lstvals) {

				vals[k++] = v.getProperty("val");
				vals_Tips[k - 1] = v.getProperty("desc") == null ? null : v.getProperty("desc").toString();
			}

			ComboBoxCellEditor cbe = new ComboBoxCellEditor(new CvtComboBox(vals, vals_Tips,false));
			// The combo is not editable, so only the listed values can be chosen.
			cbe.setEditable(false);
			return cbe;
		}

		// Only reached without an enumerate constraint. A multi-line string gets the description
		// editor for this column, and a single-line string falls through to the default editor.
		if (d == AttDomain.STRING) {
			if (att.getBoolProperty("MultiplesLines")) {
				return ModelTableLogUtils.getDescCellEditor(tablemodel, col);
			}
		}

		return getStringEditor(tablemodel);

	}

	final private static TableCellEditor getStringEditor(final TableModel tablemodel) {
		// Sinon c'est une saisie normale avec une completion si besoin
		return new CvtStringCellEditorWithCompletion() {

			@Override
			public Collection<Object> getCompletionList() {

				// The completion list is fetched again on each call from the model's data manager.
				// If the model has no data manager, it returns null.
				if (tablemodel instanceof TableModelWithDataManager) {

					DataManager mng = ((TableModelWithDataManager) tablemodel).getDataManager();
					if (mng == null) {
						return null;
					}

					return mng.logicals(101);
				}

				return null;
			}
		};
	}

	public final static TableCellRenderer getBooleanRenderer() {
		return new BooleanRenderer() {

			@Override
			public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
					boolean hasFocus, int row, int column) {

				Boolean b;
				// A null value is drawn as unchecked. Otherwise the text goes through
				// Boolean.valueOf, so only a case-insensitive "true" is drawn as checked, and "1"
				// or "yes" are drawn as unchecked.
				if (value == null) {
					b = false;
				} else {
					b = Boolean.valueOf(value.toString());
				}

				return super.getTableCellRendererComponent(table, b, isSelected, hasFocus, row, column);
			}
		};
	}

}
