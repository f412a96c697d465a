package Cvt.Att.Box;

import Cvt.Att.AttDomain;
import Cvt.Att.Attribut;
import Cvt.Logical.AssocValue;
import Cvt.Logical.AssocValues;
import Cvt.Logical.DataManager;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.Logical;
import Cvt.Res.ResCvt;
import Cvt.TableLog.TableModelWithDataManager;

import Util.Swing.Table.CvtDefaultTableModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Set;

/**
 * Table Modele de la table contenant les valeurs d'attribut
 */
public class EditAttValuesTableModel extends CvtDefaultTableModel implements TableModelWithDataManager {

	public static final int ATT_IDX   = 0;
	public static final int VALUE_IDX = 1;

	private DataManager mng;


	public EditAttValuesTableModel() {
		addColumn(ResCvt.getString("GLOBAL_ATTRIBUT"), null);
		addColumn(ResCvt.getString("GLOBAL_VALUE"), null);
	}

	@Override
	public boolean isCellEditable(int row, int column) {
		// Only the value column can be edited; the attribute column is read-only.
		return column == VALUE_IDX;
	}

	@Override
	public Class<?> getColumnClass(int columnIndex) {
		if (columnIndex == ATT_IDX) return Attribut.class;
		return String.class;
	}

	@Override
	public DataManager getDataManager() {
		return mng;
	}

	@Override
	public Logical getLogical(int rowIdx) {
		return (Logical) getValueAt(rowIdx, ATT_IDX);
	}

	@Override
	public int indexOf(Logical log) {
		// This always returns 0, whatever logical is passed.
		return 0;
	}

	public void populate(Set<Attribut> atts, Collection<Logical> logs) {
		clearRows();

		Object[] row;
		for (Attribut attribut : atts) {
			row = new Object[2];
			row[ATT_IDX] = attribut;
			Object value = null;
			// The value for one attribute is folded over all logicals: the first value found is
			// kept, and any mismatch turns it into an empty marker.
			for (Logical log : logs) {
				value = populateValue(log, attribut, value);
			}
			row[VALUE_IDX] = value;
			addRow(Arrays.asList(row));
		}
		fireTableDataChanged();
	}

	/**
	 * Calcul la valeur courante attVal qui est la valeur initiale de de l'attribut
	 * attribut pour la logique log. si il y a deja une valeur qui n'est pas
	 * identique à la nouvelle (log.attVal.getFormatedText())
	 * 
	 * - on retourne une chaine vide
	 * 
	 * @param log        logique à considérer pour vérifer si elle à l'attribut
	 * @param attribut    attribute que l'on veut remplir
	 * @param currentValue valeur courrnte de l'attribut dans la table
	 * @return la valeur d'attribut (texte, liste de logiques pour le domaine logique, ou null)
	 */
	private Object populateValue(Logical log, Attribut attribut, Object currentValue) {
		// Every logical must carry the "Atts" property; the assert checks it only when assertions
		// are enabled.
		AssocValues attValues = (AssocValues) log.getProperty("Atts");
		assert attValues != null;
		AssocValue attValue = attValues.get(attribut);
		if (attValue != null) {
			
			// hors domaine logique, on veut le texte formaté de la valeur, pas les logiques !
			FormatLogicals fl = attValue.getFLProperty("value");
			if (attribut.getProperty("Domain") == AttDomain.LOGICAL) {
				return populateLogValue(fl, currentValue);
			} else {
				Object logValue = fl.getFormatedText();
				// A logical that differs from the value gathered so far gives "", and that empty
				// value then differs from the later ones too, so it stays empty.
				if (currentValue != null) {
					if (!currentValue.equals(logValue)) {
						return "";
					} else {
						return currentValue;
					}
				} else {
					return logValue;
				}
			}
		} else {
			return currentValue;
		}
	}

	/**
	 * pour le domaine logique, on compare les listes de logiques ; si elles diffèrent, on retourne une liste vide
	 */
	private Object populateLogValue(FormatLogicals fl, Object currentValue) {
		List<Logical> flLogs = fl.getLogicals();
		// A value that is not a list, or a list that differs, gives a new empty list, which then
		// differs from every later non-empty list and so stays.
		if (currentValue != null && (!(currentValue instanceof List) || !currentValue.equals(flLogs))) {
			return new ArrayList<>();
		} else {
			return flLogs;
		}
	}

	public void setMng(DataManager mng) {
		this.mng = mng;
	}

}
