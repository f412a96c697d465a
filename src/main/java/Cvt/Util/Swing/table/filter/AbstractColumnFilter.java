/*
 * Provides the base for per-column table filters that test a cell value against a comparison
 * chosen in a combo box and persist themselves as a filter-row XML element. Subclasses supply the
 * combo, the match test, the action names and a type tag. The stored action index and the combo
 * are kept in step by copyToCtrl (index into combo) and verifyAndValidate (combo into index), so
 * _actionCombo must be non-null before either one or setModel runs. Two static factories choose a
 * concrete filter: one from the XML type tag and one from the table model's column class.
 */
package Cvt.Util.Swing.table.filter;

import Cvt.Import.XMLHelperReader;
import Cvt.Law.Law;
import Cvt.Logical.CvtDomain;
import Cvt.Util.Swing.table.CvtJXTableUtils;
import Cvt.Util.Swing.table.TableModelWithRowFilter;

import Util.Bean.CloneableLogProperties;
import Util.Bean.CvtNumber;
import Util.Exception.DialogException;
import Util.FilterComposite;
import Util.IO.IndentWriter;
import Util.Logging.Loggeur;
import Util.Math.CvtDimension;
import Util.Swing.Table.Filter.ProxyRowFilter;
import Util.Xml.XMLUtils;

import java.io.IOException;
import java.util.Map;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.RowFilter;
import javax.swing.table.TableModel;

import org.xml.sax.SAXParseException;

public abstract class AbstractColumnFilter
	implements FilterComposite
{
	/**
	 * This model supplies the column name for toString; the copy constructor does not carry it
	 * over.
	 */
	private TableModel _realModel;
	protected int _colIdx = 0;
	protected int _actionIdx = 0;
	protected JComboBox _actionCombo; 
	
	public static final String ID_XML = "filter-row";  

	public AbstractColumnFilter(TableModel realModel)
	{
		_realModel = realModel;
	}
	
	public AbstractColumnFilter() { /* NOP */}

	/**
	 * Only the column and action indices are copied; the model and combo stay unset in the copy.
	 */
	public AbstractColumnFilter(AbstractColumnFilter other) {
		_colIdx = other._colIdx;
		_actionIdx = other._actionIdx;
	}
	
	@Override
	public abstract AbstractColumnFilter clone();
	
	protected abstract void init();
	
	public void copyToCtrl()
	{
		_actionCombo.setSelectedIndex(_actionIdx);
	}

	@Override
	public void setModel(TableModel realModel) {
		_realModel = realModel;
		// Setting the model also pushes the stored action index into the combo, so a null combo
		// here throws a NullPointerException.
		copyToCtrl();
	}

	public TableModel getModel() {
		return _realModel;
	}

	@Override
	public abstract boolean matchFilter(Object value);

	/**
	 * For example, column "Name", an action named "contains" and value abc give the text "Name
	 * contains abc" wrapped in double quotes.
	 */
	public final String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("\"");
		sb.append(CvtJXTableUtils.getColumnName(getModel(),_colIdx));
		sb.append(" ");
		sb.append(getActionName(_actionIdx));
		sb.append(" ");
		sb.append(getMatchingValue());
		sb.append("\"");
		return sb.toString();
	}

	public void setColIdx(int idx) {
		_colIdx = idx;
	}

	public int getColIdx() {
		return _colIdx;
	}
	public int getActionIdx() {
		return _actionIdx;
	}

	@Override
	public abstract Object getMatchingValue();

	public JComboBox getCompareAction() {
		return _actionCombo;
	}

	public abstract String getActionName(int actionIdx);
	
	public abstract JComponent getTypingField();

	public void verifyAndValidate() throws DialogException {
		_actionIdx = _actionCombo.getSelectedIndex();
	}

	@Override
	public boolean isUseFull() {
		return true;
	}
	
	@Override
	public javax.swing.RowFilter createRowFilter() {
		// The default filter matches "^" against the column's string value, and that pattern is
		// found in every string, so every row passes until a subclass overrides this.
		return javax.swing.RowFilter.regexFilter("^", _colIdx);
	}

	@Override
	public final ProxyRowFilter createProxyRowFilter() {
		// Being final, this method lets subclasses change only createRowFilter; the proxy always
		// carries the same column index.
		return new ProxyRowFilter(createRowFilter(), _colIdx);
	}

	@Override
	public void writeExternalXML(IndentWriter out) throws IOException {		
		// The element is self-closing, and its attributes come from writeAttributXML, which
		// subclasses can extend with more properties.
		out.write("<"+ID_XML);
		writeAttributXML(out);
		out.write("/>\n");
	}
	public void writeAttributXML(IndentWriter out) throws IOException {
		XMLUtils.writePropertyXML(out, "t", getColumnFilterType());
		XMLUtils.writePropertyXML(out, "colidx", _colIdx);
		XMLUtils.writePropertyXML(out, "actionidx", _actionIdx);
	}

	protected abstract String getColumnFilterType();

	/**
	 * Each tag yields a new filter built with its no-argument constructor, so the model and
	 * indices must be supplied afterwards, for example through readExternalXML and setModel. An
	 * unknown tag, or an enum class that fails to load, returns null; the assert only fires when
	 * assertions are enabled.
	 */
	public final static AbstractColumnFilter createColumnFilter(Map attribMap, XMLHelperReader helper) throws SAXParseException {
		String type = helper.getAttribut(attribMap, "t");
		if ("bool".equals(type)) {
			return new ColumnFilterBoolean();
		}
		if ("cvtnumber".equals(type)) {
			return new ColumnFilterCvtNumber();
		}
		if ("number".equals(type)) {
			return new ColumnFilterNumber();
		}
		if ("string".equals(type)) {
			return new ColumnFilterString();
		}
		if ("enum".equals(type)) {
			String className = helper.getAttribut(attribMap, "class");
			try { 
				Class<? extends Enum> clazz = CloneableLogProperties.loadClass(helper, className);
				return new ColumnFilterEnum(clazz);
			} catch (SAXParseException e) {
				Loggeur.log(e);
				assert(false); // error should not occur!!!
				return null;
			}
		}
		if ("dimension".equals(type)) {
			return new ColumnFilterEnum(CvtDimension.class);
		}
		if ("domain".equals(type)) {
			return new ColumnFilterEnum(CvtDomain.class);
		}
		assert(false);
		return null;
	}

	
	@Override
	public void readExternalXML(Map attribMap, XMLHelperReader helper) throws SAXParseException {
		// Both indices are read as longs and narrowed to int.
		_colIdx = XMLUtils.readLongPropertyXML(attribMap, helper, "colidx").intValue();
		_actionIdx = XMLUtils.readLongPropertyXML(attribMap, helper, "actionidx").intValue();
	}

	/**
	 * A filter already registered by a TableModelWithRowFilter for this column takes precedence.
	 * Otherwise the column class is tested in order: String, Number, CvtNumber, Boolean, Law, then
	 * Enum. A class that is both a Number and a CvtNumber therefore gets the number filter, and
	 * Law or any unmatched class falls back to a string filter.
	 */
	public static AbstractColumnFilter getFilterForIdx(TableModel model, int modelIdx) {
		if (model instanceof TableModelWithRowFilter) {
			AbstractColumnFilter colFilter = ((TableModelWithRowFilter)model).getFilter(modelIdx);
			if (colFilter != null) {
				return colFilter;
			}
		}
		Class clazz = model.getColumnClass(modelIdx);
		if (clazz == String.class) {
			return new ColumnFilterString(model);
		}
		if (Number.class.isAssignableFrom(clazz)) {
			return new ColumnFilterNumber(model);
		}
		if (CvtNumber.class.isAssignableFrom(clazz)) {
			return new ColumnFilterCvtNumber(model);
		}
		if (Boolean.class.equals(clazz)) {
			return new ColumnFilterBoolean(model);
		}
		if (Law.class.equals(clazz)) {
			return new ColumnFilterString(model);
		}
		if (Enum.class.isAssignableFrom(clazz)) {
			return new ColumnFilterEnum(model, clazz);
		}
		return new ColumnFilterString(model);
	}
}
