package Util;

import Cvt.Import.XMLHelperReader;

import Util.IO.IndentWriter;
import Util.Swing.Table.Filter.ProxyRowFilter;

import java.io.IOException;
import java.util.Map;

import javax.swing.RowFilter;
import javax.swing.table.TableModel;

import org.xml.sax.SAXParseException;

/**
 * A filter on one column of a table: it gives the table its row filter and is saved as XML.
 */
public interface FilterComposite extends Filter {
    void setModel(TableModel realModel);

    /**
     * @return the row filter of the table for this filter
     */
    RowFilter createRowFilter();

    /**
     * @return the row filter bound to the filter's column
     */
    ProxyRowFilter createProxyRowFilter();

    /**
     * The output of this method is read back by readExternalXML, so both must agree on the
     * attribute names.
     */
    void writeExternalXML(IndentWriter out) throws IOException;

    void readExternalXML(Map attribMap, XMLHelperReader helper) throws SAXParseException;
}
