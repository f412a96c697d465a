package Cvt.Att.Box;

import Cvt.Att.AttDomain;
import Cvt.Att.Constraint.AttConstraintEnumValue;
import Cvt.Att.GRIFAttributes;
import Cvt.Res.ResCvt;
import Cvt.Util.Swing.table.TableModelWithColFilter;

import Util.Bean.CvtBool;
import Util.Bean.CvtFloat;
import Util.Bean.CvtLong;
import Util.Swing.Table.CvtDefaultTableModel;
import Util.Swing.Table.Editor.ColorComboTableCellEditor;

import java.awt.Color;
import java.util.List;

import javax.swing.table.TableCellEditor;

/**
 * Modele de la table des valeurs d'une constraint de type enum : valeur, description et couleur.
 */
public class AttConstraintEnumTableModel extends CvtDefaultTableModel implements TableModelWithColFilter {

	public static final int COL_VALUE = 0;
	public static final int COL_DESC = 1;
	public static final int COL_COLOR = 2;

	private AttDomain _domain;

	private boolean _colorColVisible = false;


	public AttConstraintEnumTableModel() {
		addColumn(COL_VALUE, ResCvt.getString("DLG_ATTRIBUT_CONSTRAINT_ENUM_VALUE"), null);
		addColumn(COL_DESC, ResCvt.getString("GLOBAL_DESCRIPTION"), null);
		addColumn(COL_COLOR, ResCvt.getString("GLOBAL_COLOR"), null);
	}

	public void setDomain(AttDomain domain) {
		this._domain = domain;
	}


	@Override
	public Class<?> getColumnClass(int columnIndex) {
		if (columnIndex == COL_VALUE) {
			// The domain must be set (init or setDomain) before the value column's class is asked
			// for; a null domain makes this switch throw.
			switch (_domain) {
				case BOOL:           return CvtBool.class;
				case INT:            return CvtLong.class;
				case FLOAT:          return CvtFloat.class;
				default: 			 return String.class; // toutes les autres
			}
		} else if (columnIndex == COL_DESC) {
			return String.class;
		} else if (columnIndex == COL_COLOR) {
			return Color.class;
		} else {
			return super.getColumnClass(columnIndex);
		}
	}

	/**
	 * Permet de forcer l'éditeur d'une cellule
	 */
	@Override
	public TableCellEditor getColumnCellEditor(int col) {
		if (col == COL_COLOR) {
			// A new colour editor is built on each call for the colour column; other columns keep
			// the parent's editor.
			return new ColorComboTableCellEditor();
		}
		return super.getColumnCellEditor(col);
	}

	/**
	 * On remplit le modele d'une liste avec chaque objet de la liste
	 */
	public void init(GRIFAttributes grifAtt, AttDomain domain, List<AttConstraintEnumValue> datas) {
		setDomain(domain);
		datas.forEach(e -> addRow(
				e.getProperty("val"),
				e.getProperty("desc"),
				e.getColor()
		));

		// si il y a une définition dans le grilattributs et que celle ci n'est manifestement pas éditable,
		// on cache la colonne couleur
		if (grifAtt != null) {
			// With an attribute definition, the colour column shows only when that definition
			// allows editing the enum value style.
			_colorColVisible = grifAtt.getDefine().isEnumValueStyleEditable();
		} else {
			_colorColVisible = true; // on surdéfinie toujours la couleur dans ce cas ....
		}
	}


	/**
	 * A row added has no colour yet: the colour column holds a Color or null.
	 */
	@Override
	public Object createDefaultObject(int col) {
		return col == COL_COLOR ? null : super.createDefaultObject(col);
	}

	@Override
	public boolean isVisible(int column) {
		// Only the colour column can be hidden; every other column is always visible.
		if (column == COL_COLOR) {
			return _colorColVisible;
		} else {
			return true;
		}
	}

}
