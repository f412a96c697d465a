package Util.Xml;

import Cvt.Util.Swing.table.CvtJXTableTransferable;

import Util.Graphics.ColorConvert;
import Util.IO.CvtReader;
import Util.Swing.Table.Renderer.CvtTableCellRenderer;
import Util.Swing.Table.TableModelWithColumnDefines;
import Util.Txt.TextWrapper;

import java.awt.Component;
import java.awt.HeadlessException;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JLabel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

/**
 * Utility class for Text for html output.
 * 
 */
public class HtmlTableUtilities {

  /**
   * Get the html table content of the reader input
   * 
   * @param reader input html
   * @throws IOException if the input can't be read
   */
  public static String cleanHtml(Reader reader) throws IOException {
    Writer writer = new StringWriter();
    CvtReader.transferTo(reader, writer);
    writer.flush();
    String input = writer.toString();
    return cleanHtml(input);
  }

  /**
   * @param html the input String, containing a valid html Table and surrounded event by text
   * @return the clean table part according to W3C for &lt;table&gt; : optionnal : &lt;thead&gt; and
   *         many &lt;tr&gt; (used as row). &lt;col&gt; and &lt;font&gt; tags are removed and
   *         &lt;br&gt; is converted to &lt;br/&gt; to avoid a wrong processing by an XML parser
   */
  public static String cleanHtml(String html) {
    // Only the first table is used, and the reluctant match ends at the first closing tag, so a
    // nested table cuts the content short.
    Pattern pattern = Pattern.compile("<table[^>]*>(.*?)</table>", Pattern.DOTALL | Pattern.CASE_INSENSITIVE);
    Matcher matcher = pattern.matcher(html);
    if (matcher.find()) {
      String tableContent = matcher.group(1);

      // remove col
      Pattern patternCol = Pattern.compile("<col[^>]*>(.*?)</col>", Pattern.DOTALL);
      Matcher matcherCol = patternCol.matcher(tableContent);

      tableContent = matcherCol.replaceAll("");

      // remove col
      Pattern patternCol2 = Pattern.compile("<col[^>]*\\s?/?>", Pattern.DOTALL);
      Matcher matcherCol2 = patternCol2.matcher(tableContent);

      tableContent = matcherCol2.replaceAll("");

      // The table is rebuilt without its attributes, and cleanLine then strips the attributes of
      // the inner tags.
      return cleanLine("<table>" + tableContent + "</table>");
    }

    // A blank result tells callers that no table was found.
    return ""; // NOI18N
  }

  /**
   * @see #cleanHtml(String)
   * @param cleanedHtml a valid html Table (only) according to W3C for &lt;table&gt; : optionnal :
   *        &lt;thead&gt; and many &lt;tr&gt; (used as row)
   * @return the content transformed into one xml valid file (use DTD information)
   */
  public static String createXMLValideTable(String cleanedHtml) {
    // XML knows only five predefined entities, so nbsp must be declared here or every &nbsp; in a
    // cell would fail to parse.
    StringBuffer xml = new StringBuffer(cleanedHtml.length());
    xml.append("<?xml version='1.0' ?>\n"); // NOI18N
    xml.append("<!DOCTYPE table [\n"); // NOI18N
    xml.append("<!ELEMENT  table  (thead*, tr*)>\n"); // NOI18N
    xml.append("<!ELEMENT  thead  (tr*)>\n"); // NOI18N
    xml.append("<!ELEMENT  tr  (td*)>\n"); // NOI18N
    xml.append("<!ELEMENT  td  (#PCDATA)>\n"); // NOI18N
    xml.append("<!ENTITY nbsp \"&#160;\">"); // NOI18N
    xml.append("]>\n"); // NOI18N
    xml.append(cleanedHtml);

    return xml.toString();
  }

  private static String cleanLine(String txt) {
    // Keeps the tag name and drops its attributes, so <td class="a"> becomes <td >; only
    // all-lowercase or all-uppercase tags are handled, and th is not.
    txt = txt.replaceAll("<table [^>]*", "<table "); // NOI18N
    txt = txt.replaceAll("<TABLE [^>]*", "<TABLE "); // NOI18N

    txt = txt.replaceAll("<tr [^>]*", "<tr "); // NOI18N
    txt = txt.replaceAll("<TR [^>]*", "<TR "); // NOI18N

    txt = txt.replaceAll("<td [^>]*", "<td "); // NOI18N
    txt = txt.replaceAll("<TD [^>]*", "<TD "); // NOI18N

    txt = txt.replaceAll("<font[^>]*>", ""); // NOI18N
    txt = txt.replaceAll("</font>", ""); // NOI18N
    txt = txt.replaceAll("<FONT[^>]*>", ""); // NOI18N
    txt = txt.replaceAll("</FONT>", ""); // NOI18N

    // Only a bare <br> is changed; <br/> and <br > stay as they are.
    txt = txt.replaceAll("(?i)<br>", "<br/>"); // NOI18N

    return txt;
  }

  /*--------------------------------------------------------------------------
  | JTable to Html
  |--------------------------------------------------------------------------*/
  public static String toHtmlTable(TableModel model, boolean withHtmlHeader) {
    return toHtmlTable(model, withHtmlHeader, null, null);
  }

  /**
   * Return the table list to write in HTML format
   * 
   * @return the html code
   */
  public static String toHtmlTable(TableModel model, boolean withHtmlHeader, String headAttributs, String cellAttributs) {
    ExportTableHTML tableExport = new ExportTableHTML(model, withHtmlHeader, headAttributs, cellAttributs, false);

    return tableExport.export();
  }

  /**
   * Use to transfrom a jtable into html
   * 
   */
  public static class ExportTableHTML {
    private TableModel _model;
    private boolean _withHtmlHeader;
    private boolean _withRdrValues;
    private String _headAttributs;
    private String _cellAttributs;

    public ExportTableHTML(TableModel model, boolean withHtmlHeader, String headAttributs, String cellAttributs, boolean withRdrValues) {
      _model = model;
      _withHtmlHeader = withHtmlHeader;
      _headAttributs = headAttributs;
      _cellAttributs = cellAttributs;
      _withRdrValues = withRdrValues;

    }

    /**
     * Return the html code
     * 
     */
    public String export() {
      StringBuilder htmlCode = new StringBuilder(128);

      if (_withHtmlHeader) {
        htmlCode.append("<html>");
      }

      // Column names that are not null go in a thead, which keeps them apart from the data rows;
      // they are written as td, not th.
      htmlCode.append("<table BORDER='0' CELLSPACING='1' CELLPADDING='1' BGCOLOR='GRAY'>");

      // write TH
      StringBuilder htmlCodeTH = new StringBuilder(128);
      boolean hasTh = false;

      for (int col = 0; col < _model.getColumnCount(); col++) {
        String th = _model.getColumnName(col);

        if (th != null) {
          htmlCodeTH.append("<td BGCOLOR='WHITE' "); // NOI18N

          if (_headAttributs != null) {
            htmlCodeTH.append(_headAttributs);
          }

          htmlCodeTH.append(">");
          htmlCodeTH.append(toCellText(th));
          htmlCodeTH.append("</td>");
          hasTh = true;
        }
      }

      if (hasTh) {
        htmlCode.append("<thead>");
        htmlCode.append("<tr>");
        htmlCode.append(htmlCodeTH.toString());
        htmlCode.append("</tr>");
        htmlCode.append("</thead>");
      }

      // write TR TD
      for (int row = 0; row < _model.getRowCount(); row++) {
        htmlCode.append("<tr>");

        for (int col = 0; col < _model.getColumnCount(); col++) {
          // Row 0 and every other even row get the grey line colour, and odd rows get white.
          if (row % 2 == 1) {
            htmlCode.append("<td BGCOLOR='WHITE' "); // NOI18N

            if (_cellAttributs != null) {
              htmlCode.append(_cellAttributs);
            }

            htmlCode.append(">");
          } else {
            htmlCode.append("<td  BGCOLOR='");
            htmlCode.append(ColorConvert.toHTML(CvtTableCellRenderer.GRAYLINE));
            htmlCode.append("' ");

            if (_cellAttributs != null) {
              htmlCode.append(_cellAttributs);
            }

            htmlCode.append(">");
          }

          htmlCode.append(getValueToWrite(row, col));
          htmlCode.append("</td>");
        }

        htmlCode.append("</tr>");
      }

      htmlCode.append("</table>");

      if (_withHtmlHeader) {
        htmlCode.append("</html>");
      }

      return htmlCode.toString();
    }

    protected String getValueToWrite(int row, int col) {
      Object value = _model.getValueAt(row, col);

      // Renderer text is used only when asked for; toHtmlTable always passes false, so it writes
      // the plain values.
      if (_withRdrValues && _model instanceof TableModelWithColumnDefines) {
        TableCellRenderer rdr = ((TableModelWithColumnDefines) _model).getCellRenderer(row, col);

        if (rdr == null) {
          rdr = ((TableModelWithColumnDefines) _model).getColumnCellRenderer(col);
        }

        if (rdr != null) {
          // The renderer gets a null table, and only a JLabel result is used; any other component
          // falls back to toString().
          Component comp = rdr.getTableCellRendererComponent(null, value, false, false, row, col);

          if (comp instanceof JLabel) {
            return toCellText(((JLabel) comp).getText());
          }
        }
      }

      if (value == null) {
        return ""; // NOI18N
      }

      return toCellText(value.toString());
    }
  }

  /**
   * @return the body of an HTML text (&lt;html&gt;...&lt;/html&gt;), or a plain text escaped, so
   *         that its &amp; and &lt; stay text in the table
   */
  private static String toCellText(String txt) {
    String body = TextWrapper.removeHtmlHeaderFooter(txt);
    return body.equals(txt) ? XMLEscape.toXML(txt) : body;
  }

  // ------------------------------------------
  // Get html table from clipboard
  // ------------------------------------------
  /**
   * Scan if the String contains the characters that defines a HTML Table
   * 
   * @param text
   * @return true if a HTML Table is defined
   */
  public static boolean containsHTMLTable(String text) {
    // Matches only all-lowercase or all-uppercase tags.
    return text.contains("<TABLE") || text.contains("<table"); // NOI18N
  }

  /**
   * Get the System Clipboard Data and fill writer with its content.
   * 
   * @return true if Clipboard content is Htlm table.
   * @param writer the writer to fill with Clipbord's content
   */
  public static boolean getSystemClipboardHTMLTable(StringBuilder writer) {
    // Tried in order: the grif flavor, then HTML, then plain text; a flavor that has data but no
    // table throws, so the next flavor is tried.
    Object clipboard = null;

    try {
      return getSystemClipbordHtmlTable(CvtJXTableTransferable.grifFlavor, writer);
    } catch (Exception firstEx) {
    }

    // first : check if it is html
    try {
      return getSystemClipbordHtmlTable(CvtJXTableTransferable.htmlFlavor, writer);
    } catch (Exception secondEx) {
    }

    // second : check if it is a plain/text
    try {
      clipboard = Toolkit.getDefaultToolkit().getSystemClipboard().getData(CvtJXTableTransferable.txtFlavor);

      if (clipboard == null) {
        return false;
      }
    } catch (Exception thirdEx) {
      // may be not readeable
      return false;
    }

    String strValue = clipboard.toString();

    // third : check if it is a flat table
    if (!strValue.contains("\t") && !strValue.contains("\n") && !strValue.contains("\r")) { // NOI18N
      writer.append(strValue);

      return false;
    }

    // fourth : it is a good plain/text
    writer.append(TextWrapper.toHtmlTable(strValue));

    return true;
  }

  private static boolean getSystemClipbordHtmlTable(DataFlavor flavor, StringBuilder writer) throws HeadlessException, UnsupportedFlavorException, IOException {
    Object clipboard = Toolkit.getDefaultToolkit().getSystemClipboard().getData(flavor);

    // Null or empty data returns false at once, so the remaining flavors are not tried.
    if (clipboard == null) {
      return false;
    }

    String dataString = clipboard.toString();

    if (dataString.isEmpty()) {
      return false;
    }

    if (containsHTMLTable(dataString)) {
      writer.append(dataString);

      return true;
    }

    // Thrown instead of returning false so that the caller goes on to the next flavor.
    throw new UnsupportedFlavorException(flavor);
  }
}
