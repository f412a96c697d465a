package Cvt.Util.Swing.table;

import Util.Appl.Option.OptionsToolsInterface;
import Util.Bean.CvtFloat;
import Util.Bean.CvtFloatEspsilon;
import Util.DigitsFormater;
import Util.DigitsFormaterProvider;
import Util.Math.Interval;
import Util.Swing.Table.Renderer.CvtTableCellRenderer;
import Util.Swing.Table.TableModelWithColumnDefines;

import java.util.Arrays;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

/**
 * JTable ou les {@link Number} sont rendus a partir d'un {@link DigitsFormaterProvider}
 */
@SuppressWarnings("serial")
public class CvtJXTableDigits extends CvtJXTable implements DigitsFormaterProvider , CvtJXTableWithOptionsTools {
	/**
	 * May be null; numbers are then printed with String.valueOf.
	 */
	private DigitsFormater _df;
	/***
	 * DigitsFormater utilise pour le formatage en mode pourcentage
	 */
	private DigitsFormater _dfPercent;
	/***
	 * Donne les numeros de colonnes de type pourcentage
	 */
	private int[] _percentColum = null;
	/**
	 * Model indexes of String columns whose numeric text is shown with a '%' suffix and no scaling
	 * by 100.
	 */
	private int[] _appendingPercentChar = null;

	public CvtJXTableDigits(TableModel dm,DigitsFormater df) {
		super(dm);
		_df = df;
	}
	public CvtJXTableDigits(DigitsFormater df) {
		_df = df;
	}
	public CvtJXTableDigits(TableModel dm) {
		super(dm);
	}
	public CvtJXTableDigits(){};

	/**
	 * The copy goes into a new instance, so formatters and index arrays are duplicated rather than
	 * shared.
	 */
	@Override public CvtJXTable clone() {
		CvtJXTableDigits clone = new CvtJXTableDigits();
		clone.copy(this);
		return clone;
	}

	@Override protected void copy(CvtJXTable src) {
		CvtJXTableDigits Src = (CvtJXTableDigits) src;
		_df = Src._df==null ? null : Src._df.clone();
		_dfPercent = Src._dfPercent==null ? null : Src._dfPercent.clone();
		_percentColum = Src._percentColum==null ? null : Arrays.copyOf(Src._percentColum, Src._percentColum.length);
		_appendingPercentChar = Src._appendingPercentChar==null ? null : Arrays.copyOf(Src._appendingPercentChar, Src._appendingPercentChar.length);
		// The fields of this class are copied before the parent state.
		super.copy(src);
	}
	public void setDigitsFormater(DigitsFormater df) {
		_df = df;
		// The percent formatter is derived from _df, so it must be rebuilt whenever _df changes.
		updatePercentFormat();
	}
	@Override public DigitsFormater getFormater() { return _df; }

	@Override public TableCellRenderer getColumnCellRenderer(final int col) {
		TableModel model = getModel();
		if (model instanceof TableModelWithColumnDefines) {
			// A renderer supplied by the model for that column wins over every default below.
			TableCellRenderer renderer = ((TableModelWithColumnDefines) model).getColumnCellRenderer(convertColumnIndexToModel(col));
			if (renderer != null)
				return renderer;
		}
		if (Number.class.isAssignableFrom(getColumnClass(col))) {
			// Renderer par defaut pour toute les colonnes de type Nombre
			return new CvtTableCellRenderer() {
				@Override protected String getText(JTable table, Object value,
						boolean isSelected, boolean hasFocus, int row, int column) {
					if (value instanceof Number) {
						double val = ((Number)value).doubleValue();
						// The column passed here is a view index; formatValue converts it to a
						// model index.
						return formatValue(val,column);
					} else {
						return super.getText(table, value, isSelected, hasFocus, row, column);
					}
				}
				// Tooltip and text export show the raw value, not the formatted one.
				@Override protected String getToolTipText(JTable table, Object value, boolean isSelected, boolean hasFocus, int tableRow, int tableColumn) {
					if (value == null) {
						return "";
					}
					return value.toString();
				}
				@Override public String getTextExportTxt(JTable table, Object value, int tableRow, int tableColumn) {
					if (value == null) {
						return "";
					}
					return value.toString();
				}
			};
		} else if (CvtFloat.class.isAssignableFrom(getColumnClass(col))) {
			// Renderer par defaut pour toute les colonnes de type CvtFloat
			return new CvtTableCellRenderer() {
				@Override protected String getText(JTable table, Object value,
						boolean isSelected, boolean hasFocus, int row, int column) {
					if (value instanceof CvtFloat) {
						double val = ((CvtFloat)value).Float();
						StringBuffer sb = new StringBuffer();
						sb.append(formatValue(val,column));
						if (value instanceof CvtFloatEspsilon) {
							// Epsilon values keep their suffix after the formatted number.
							sb.append(((CvtFloatEspsilon)value).getFullSuffix());
						}
						return sb.toString();
					}
					else {
						return super.getText(table, value, isSelected, hasFocus, row, column);
					}
				}
				@Override protected String getToolTipText(JTable table, Object value, boolean isSelected, boolean hasFocus, int tableRow, int tableColumn) {
					if (value == null) {
						return "";
					}
					return value.toString();
				}
				@Override public String getTextExportTxt(JTable table, Object value, int tableRow, int tableColumn) {
					if (value == null) {
						return "";
					}
					return value.toString();
				}
			};
		} else if(getColumnClass(col) == Interval.class) {
			// Renderer par defaut pour toute les colonnes de type Interval
			return new CvtTableCellRenderer() {
				@Override protected String getText(JTable table, Object value,
						boolean isSelected, boolean hasFocus, int row, int column) {
					// This assumes the cell is a non-null Interval. An open bound is drawn with an
					// outward bracket, so (1,2] prints as "]1,2]".
					Interval inter = (Interval)value;
					StringBuffer sb = new StringBuffer();
					sb.append(inter.isMinIncluded ? "[" : "]");
					if (_df != null) {
						sb.append(_df.formatValue(inter.min));
					} else {
						sb.append(String.valueOf(inter.min));
					}
					sb.append(",");
					if (_df != null) {
						sb.append(_df.formatValue(inter.max));
					} else {
						sb.append(String.valueOf(inter.max));
					}
					sb.append(inter.isMaxIncluded ? "]" : "[");
					return sb.toString();
				}
			};
		}else if(getColumnClass(col).equals(String.class) && isAppendingPercentCharColumn(convertColumnIndexToModel(col))) {
			// Colonne de type String, mais qui contient une valeur qu'il faudra exprimer en %
			return new CvtTableCellRenderer() {
				@Override protected String getText(JTable table, Object value,boolean isSelected, boolean hasFocus, int row, int column) {
					if (value instanceof String) {
						double val = 0;
						try {
							val = Double.parseDouble((String)value);
						} catch (NumberFormatException e) {
							return super.getText(table, value, isSelected, hasFocus, row, column);
						}
						return formatValue(val,column);
					} else {
						return super.getText(table, value, isSelected, hasFocus, row, column);
					}
				}
				@Override protected String getToolTipText(JTable table, Object value, boolean isSelected, boolean hasFocus, int tableRow, int tableColumn) {
					if (value == null) {
						return "";
					}
					return value.toString();
				}
				@Override public String getTextExportTxt(JTable table, Object value, int tableRow, int tableColumn) {
					if (value == null) {
						return "";
					}
					return value.toString();
				}
			};
		} else {
			return super.getColumnCellRenderer(col);
		}
	}
	/**
	 * Definit les colonnes qui sont aux donnes en pourcentage
	 * @param modelColumnIndexes
	 */
	public void setPercentColumn(int[] modelColumnIndexes) {
		// The array is kept as given; later changes to it affect the rendering.
		_percentColum = modelColumnIndexes;
	}

	/**
	 * Indique les colonnes, de type {@link String} qui contiennent une valeur numérique que l'on souhaite afficher en
	 * ajoutant le caractere '%' apres la pour centage.<br>
	 * Cela peut être le cas lorsque l'on a besoin que la valeur string soit dans un format différent de la valeur affichée
	 * @param percentCol  - Les index des colonnes de type String à afficher en ajoutant le pourcentage
	 */
	public void setAppendPercentCharCol(int[] percentCol) {
		_appendingPercentChar = percentCol;
	}
	/**
	 * Indique si la colonne de la table correspond a une colleone donnees en pourcentage
	 */
	public boolean isPercentColumn(int modelColumnIndex) {
		if (_percentColum == null) {
			return false;
		}
		for (int i = 0; i < _percentColum.length; i++) {
			if (_percentColum[i] == modelColumnIndex) {
				return true;
			}
		}
		return false;
	}

	protected boolean isAppendingPercentCharColumn(int modelColumnIndex) {
		if (_appendingPercentChar == null) {
			return false;
		}
		for (int i = 0; i < _appendingPercentChar.length; i++) {
			if (_appendingPercentChar[i] == modelColumnIndex) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Format un valeur en pourcentage
	 * @param val
	 * @return
	 */
	private String getPercentString(double val) {
		if (_dfPercent == null) {
			updatePercentFormat();
		}
		return getPercentString(val, _dfPercent);
	}

	public static String getPercentString(double val, DigitsFormater dfPercent) {
		// The value is a fraction, so 0.25 shows as "25%". Exact 0 and 100 avoid formatter output
		// such as "1.0E2%".
		double nbPercent = val*100;
		if (nbPercent == 0) {
			return "0%";
		} else if (nbPercent == 100) {
			return "100%";
		}
		return new StringBuffer(dfPercent.formatValue(nbPercent)).append('%').toString();
	}
	public String formatValue(double val,int column) {
		// Created lazily because the constructors and setPercentColumn do not build it.
		if (_dfPercent == null){
			updatePercentFormat();
		}
		StringBuffer sb = new StringBuffer();
		if (isPercentColumn(convertColumnIndexToModel(column))) {
			sb.append(getPercentString(val));
		} else if (isAppendingPercentCharColumn(convertColumnIndexToModel(column))) {
			// The value is already a percentage here, so it is not multiplied by 100.
			sb.append(_dfPercent.formatValue(val)+"%");
		} else {
			sb.append(_df == null ? String.valueOf(val) : _df.formatValue(val));
		}
		return sb.toString();
	}
	/**
	 * Construit le DigitsFormater pour le pourcentage,<br>
	 * il doit etre un peu different car on peu avoir des valeur en pourcentage inferieur a 0.1%
	 */
	private void updatePercentFormat() {
		if (_df != null) {
			_dfPercent = _df.clone();
		} else {
			_dfPercent = new DigitsFormater();
		}
		// Small percentages such as 0.001% stay in plain notation instead of scientific.
		_dfPercent.setScientificBeginLimit(1e-8);
		// Pas d'écriture en scientifique dès que superieur au devise avec 2 chiffres
		// apres la virgule ainsi 123.12% et pas 1.23E2%
		_dfPercent.setScientificEndLimit(100.1);
		_dfPercent.reconstructDF();
	}
	@Override
	public final boolean optionsDefined() {
		// This is always false here because both getters return null; a subclass must override
		// both to enable options.
		return getOptions() != null && getKeyPropertyString() != null;
	}
	@Override
	public OptionsToolsInterface getOptions() {
		return null;
	}
	@Override
	public String getKeyPropertyString() {
		return null;
	}
	@Override
	public void setKeyPropertyString(String prop) {
	}
}
