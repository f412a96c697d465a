package Cvt.Att.Tables;

import Cvt.Att.AttDomain;
import Cvt.Att.Attribut;
import Cvt.Att.Box.PanelAttConstraints;
import Cvt.Att.Constraint.AttConstraint;
import Cvt.Box.DefaultBoxDialogEx;
import Cvt.Logical.Logical;
import Cvt.TableLog.DefaultBoxDialogExEditor;
import Cvt.TableLog.DialogLogTableCellEditor;
import Cvt.TableLog.TableCellEditorHelper;
import Cvt.TableLog.TableModelWithDataManager;

import java.awt.Window;

import javax.swing.JDialog;

/**
 * Editeur des contraintes des attributs sous forme d'un panneau. Le coté specifique est
 * le renvoi du champs de la propriété a travers le panel et non de la cellule
 * complete
 * 
 */

public class AttConstraintTableCellEditor extends DialogLogTableCellEditor {

	public AttConstraintTableCellEditor(TableModelWithDataManager tablemodel) {
		super(tablemodel);
	}

	/**
	 * creation de la boite de dialogue a utiliser. Le panel saura a partir de
	 * l'attribut l'ensemble des infos qu'il lui faut
	 */
	protected JDialog createBox(Window win) {
		return new DefaultBoxDialogExEditor(win, new PanelAttConstraints(), this);
	}

	/**
	 * Initialisation de la boite de dialogue
	 */
	protected void initialiseDialogBox(Object value, Logical object) {
		// The dialog built by createBox is always a DefaultBoxDialogExEditor, so this cast and the
		// panel cast below hold as long as createBox is unchanged.
		DefaultBoxDialogEx dlg = (DefaultBoxDialogEx) _dlg;

		PanelAttConstraints panel = (PanelAttConstraints) dlg.getPanel();
		// The edited row's Logical is the attribute itself, and its domain is passed so the panel
		// can offer constraints that fit it.
		AttDomain dom = (AttDomain) object.getProperty("Domain");

		panel.init(_tablemodel.getDataManager(), (Attribut) object,
				(AttConstraint) value, dom);
	}

	/**
	 * Permet de fournir l'objet en sortie
	 * 
	 * @return l'objet
	 */
	protected Object retrieveObjectFromDialogBox() {
		DefaultBoxDialogEx dlg = (DefaultBoxDialogEx) _dlg;
		PanelAttConstraints panel = (PanelAttConstraints) dlg.getPanel();
		// Records that the editor was used before the new constraint is returned as the cell
		// value.
		TableCellEditorHelper.getInstance().flagEditorUsed();

		return panel.getConstraint();
	}
}
