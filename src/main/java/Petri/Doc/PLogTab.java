/*
 * Models a table logical whose cells are formatted expressions stored row by row in one flat
 * argument list, with a column count and a list of column names as separate properties. Row count,
 * cell lookup and dimension checks are derived from the argument list size and the column count.
 * XML export writes attributes, then the argument and column-name lists as child elements; import
 * has extra handling for older base DTD versions. compilFormat compiles both lists, while
 * createUncompiledClone rebuilds them from text. A table whose every cell is a constant without
 * variable functions counts as a state table, otherwise as a flow table.
 */
package Petri.Doc;

import Cvt.Import.XMLHelperReader;
import Cvt.Logical.CvtDomain;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.FormatLogicals.FormatLogsCompiler;
import Cvt.Logical.LogCst;
import Cvt.Logical.Logical;
import Cvt.Res.ResCvt;
import Cvt.Util.Swing.table.ListOfValueTablePanel;

import Moca.Functions.Moca12FuncRetriever;

import Util.Bean.CvtList;
import Util.Bean.CvtLong;
import Util.Exception.GrifException;
import Util.IO.IndentWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.xml.sax.SAXParseException;

public class PLogTab extends Logical {

	public static final String PROP_DOMAIN = "Domain"; //$NON-NLS-1$
	public static final String PROP_ARGS = "Args"; //$NON-NLS-1$
	public static final String PROPERTY_COL_COUNT = "colcount"; //$NON-NLS-1$
	public static final String PROPERTY_COL_NAMES = "colnames"; //$NON-NLS-1$
	public final static String SCRIPT_DEFINED_VALUES = "definedvalues";//$NON-NLS-1$

	public PLogTab() {
		// Defaults are a float domain, empty argument and column-name lists, and the default
		// column count, which subclasses can change through getDefaultColCount.
		setProperty(PROP_DOMAIN, CvtDomain.FLOAT);
		setProperty(PROP_ARGS, new ArrayList<FormatLogicals>());
		setProperty(PROPERTY_COL_COUNT, new CvtLong(getDefaultColCount()));
		setProperty(PROPERTY_COL_NAMES, new ArrayList<FormatLogicals>());
	}

	protected int getDefaultColCount() {
		return 1;
	}

	@Override
	public Set<String> getComparableProperties() {
		Set<String> ret = super.getComparableProperties();
		// Dropping Grif.Idx means two tables that differ only in that property compare as equal.
		ret.remove("Grif.Idx"); //$NON-NLS-1$
		return ret;
	}

	@Override
	public int getDataType() {
		return 105;
	}

	@Override
	public String getBaseName() {
		return "Tab"; //$NON-NLS-1$
	}

	@Override
	public Logical clone() {
		// copy carries the properties over; createUncompiledClone builds on this and then swaps in
		// new lists.
		PLogTab ret = new PLogTab();
		ret.copy(this);
		return ret;
	}

	public PLogTab createUncompiledClone() {
		List<FormatLogicals> origArgs = getLstProperty(PROP_ARGS, FormatLogicals.class);
		List<FormatLogicals> newArgs = new ArrayList<>();
		if (origArgs != null) {
			// Each argument becomes a new FormatLogicals built only from its formatted text, and a
			// null entry becomes empty text. A missing property yields an empty list.
			origArgs.forEach(f -> newArgs.add(new FormatLogicals(f == null ? "" : f.getFormatedText())));
		}
		List<FormatLogicals> origCols = getLstProperty(PROPERTY_COL_NAMES, FormatLogicals.class);
		List<FormatLogicals> newCols = new ArrayList<>();
		if (origCols != null)
			origCols.forEach(f -> newCols.add(new FormatLogicals(f == null ? "" : f.getFormatedText())));

		// The cast holds because clone in this class returns a PLogTab.
		PLogTab ret = (PLogTab) this.clone();
		ret.setProperty(PROP_ARGS, newArgs);
		ret.setProperty(PROPERTY_COL_NAMES, newCols);

		return ret;
	}


	protected String getXMLKey() {
		return "tab"; //$NON-NLS-1$
	}

	@Override
	public final void writeExternalXML(IndentWriter out) throws IOException {
		// The element name comes from getXMLKey, so a subclass can change the tag while keeping
		// this fixed layout: attributes on the opening tag, then indented contents, then the
		// closing tag.
		out.write("<" + getXMLKey() + " "); //$NON-NLS-1$ //$NON-NLS-2$
		writeAttributXML(out);
		out.write(">\n"); //$NON-NLS-1$
		out.addIndent(1);
		writeContentsXML(out);
		out.addIndent(-1);
		out.write("</" + getXMLKey() + ">"); //$NON-NLS-1$ //$NON-NLS-2$
	}

	@Override
	public void writeAttributXML(IndentWriter out) throws IOException {
		super.writeAttributXML(out);
		writeEnumPropertyXML(out, PROP_DOMAIN);
		// The default column count is passed with the key; readExternalXML falls back on the same
		// default when reading.
		writePropertyXML(out, PROPERTY_COL_COUNT, new CvtLong(getDefaultColCount()));
	}

	protected void writeContentsXML(IndentWriter out) throws IOException {
		// Arguments are written before column names, and each entry writes its own XML.
		writeLstRessource(out, PROP_ARGS, FormatLogicals.class, f -> f.writeExternalXML(out));
		writeLstRessource(out, PROPERTY_COL_NAMES, FormatLogicals.class, f -> f.writeExternalXML(out));
	}

	@Override
	public void readExternalXML(Map attMap, XMLHelperReader helper) throws SAXParseException {
		// Name generated from id attribut
		int baseVersion = helper.getBaseDtdVersion();
		// For base DTD versions below 7, a missing or blank "name" is replaced by "name" = "tab" +
		// id, for example id 12 gives "tab12". This must happen before super reads the attributes.
		if (baseVersion < 7) {
			String name = (String) attMap.get("name"); //$NON-NLS-1$
			if (name == null || name.trim().length() == 0)
				attMap.put("name", "tab" + helper.getLongAttribut(attMap, "id").toString()); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		}
		super.readExternalXML(attMap, helper);
		// For files below base DTD version 10, updateAutoname regenerates the name after the base
		// attributes have been read.
		if (baseVersion < 10) {
			updateAutoname();
		}
		// The domain is looked up in the dom attribute first, then under the lowercased key
		// domain. Only when both are absent does the generic enum read run, with FLOAT as its
		// default.
		String attDom = (String) attMap.get("dom"); //$NON-NLS-1$
		if (attDom == null)
			attDom = (String) attMap.get(PROP_DOMAIN.toLowerCase());
		if (attDom == null)
			readEnumPropertyXML(attMap, helper, PROP_DOMAIN, CvtDomain.class, CvtDomain.FLOAT);
		else
			setProperty(PROP_DOMAIN, CvtDomain.fromXML(attDom));

		// A missing column count falls back to getDefaultColCount, which is 1 in this class.
		readLongPropertyXML(attMap, helper, PROPERTY_COL_COUNT, getDefaultColCount());

	}

	/**
	 * @return an argument or a column name written by writeContentsXML, null for what is inside it
	 */
	@Override
	public Object readLstElementXML(String key, Map attMap, XMLHelperReader helper) throws SAXParseException {
		// The text attribute wins over code; if neither is present the element yields null.
		Object text = attMap.get("text") != null ? attMap.get("text") : attMap.get("code");
		return text == null ? null : new FormatLogicals(text.toString());
	}

	@Override
	public void compilFormat(FormatLogsCompiler lfc) {
		super.compilFormat(lfc);
		// After the base properties, the argument list and then the column-name list are compiled
		// with the same compiler.
		List<FormatLogicals> fLst = getLstProperty(PROP_ARGS);
		CvtList.compilFormat(fLst, lfc);
		List<FormatLogicals> fLstCol = getLstProperty(PROPERTY_COL_NAMES);
		CvtList.compilFormat(fLstCol, lfc);
	}

	@Override
	public String getExport() {
		return (String) getProperty("Name"); //$NON-NLS-1$
	}

	@Override
	public Object getKey() {
		return getProperty("Name"); //$NON-NLS-1$
	}

	public int getColumnCount() {
		return getLongProperty(PROPERTY_COL_COUNT).intValue();
	}

	public int getRowCount() {
		// Integer division: 7 arguments over 3 columns give 2 rows, so a trailing partial row is
		// not counted.
		return getArgsCount() / getColumnCount();
	}

	public int getArgsCount() {
		List<FormatLogicals> l = getLstProperty(PROP_ARGS);
		return (l == null ? 0 : l.size());
	}

	public FormatLogicals getArg(int rank) {
		// Rank is a flat index into the argument list and is checked against its size before
		// access.
		if (rank < 0 || rank >= getArgsCount())
			throw new IndexOutOfBoundsException(rank);

		return getLstProperty(PLogTab.PROP_ARGS, FormatLogicals.class).get(rank);
	}

	public FormatLogicals getArg(int row, int col) throws GrifException {
		int argCount = getArgsCount();
		int cols = getColumnCount();
		// Indices are checked against full rows only. The flat index is col + row * cols, so with
		// 3 columns, row 1 and column 2 read argument 5.
		int rows = argCount / cols;

		if (row < 0 || row >= rows) {
			throw new GrifException(ResCvt
					.msgFormat("VERIFY_TAB_IDX_OUT_OF_BOUNDS", Integer.valueOf(row), Integer.valueOf(col), getUserUnderstandableName())); //$NON-NLS-1$
		}
		if (col < 0 || col >= cols) {
			throw new GrifException(ResCvt
					.msgFormat("VERIFY_TAB_IDX_OUT_OF_BOUNDS", Integer.valueOf(row), Integer.valueOf(col), getUserUnderstandableName())); //$NON-NLS-1$
		}
		return getLstProperty(PLogTab.PROP_ARGS, FormatLogicals.class).get(col + row * cols);
	}

	public boolean isStateTable() {
		return !isFlowTable();
	}

	private boolean isFlowTable() {
		// An empty table is never a flow table, so it counts as a state table. The first argument
		// that is not a constant format, or whose text contains a variable function, makes it a
		// flow table.
		if (getArgsCount() > 0) {
			for (FormatLogicals fl : getLstProperty(PLogTab.PROP_ARGS, FormatLogicals.class)) {
				if (!LogCst.isCstLogicalFormats(fl) || Moca12FuncRetriever.containsVariableFunctions(fl.toString())) {
					return true;
				}
			}
		}
		return false;
	}

	public boolean isEmpty() {
		return getArgsCount() == 0;
	}

	public boolean isMultipleDimension() {
		// Only the column count matters, so a single-column table with many rows is not
		// multiple-dimension.
		return getColumnCount() > 1;
	}


	public String getTabUserFriendlyExport(List<?> newArgs, List<FormatLogicals> newCols, int columnCount, int maxTokenDisplayed) {
		// Rows come from ListOfValueTablePanel.makeRows, and cols is the width of the first row,
		// at least 1.
		List<List<Object>> rowLst = ListOfValueTablePanel.makeRows(newArgs, columnCount, false, -1);
		int cols = rowLst.isEmpty() ? 1 : Math.max(rowLst.get(0).size(), 1);
		StringBuilder sb = new StringBuilder();
		// Cells in a row of more than one value are wrapped in braces, rows are joined inside an
		// outer pair, and only maxTokenDisplayed / cols rows are kept. For rows {1,2}, {3,4},
		// {5,6} and a limit of 4, two rows are kept, giving {{1,2}, {3,4}}, and since 2 * 3 = 6
		// exceeds 4, " ..." is appended.
		sb.append(rowLst.stream().map(r -> {
			StringBuilder sb2 = new StringBuilder();
			if (r.size() > 1)
				sb2.append('{');
			sb2.append(r.stream().map(Object::toString).collect(Collectors.joining(","))); //$NON-NLS-1$
			if (r.size() > 1)
				sb2.append('}');
			return sb2.toString();
		}).limit(maxTokenDisplayed / cols).collect(Collectors.joining(", ", "{", "}")));//$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		if ((cols * rowLst.size()) > maxTokenDisplayed)
			sb.append(" ...");//$NON-NLS-1$
		return sb.toString();
	}
}
