/*
 * Round-trips column filters through XML. writeExternalXML writes a filter, and a
 * CvtXMLDefaultHandler collects every element's attributes into one map. createColumnFilter picks
 * the filter class from that map, and readExternalXML fills it in. The model reports each column's
 * class from its first row, so columns 0, 1 and 2 get the number, Cvt number and enum filters.
 */
package Cvt.Util.Swing.table.filter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import Cvt.Import.XMLHelperReader;
import Cvt.Logical.CvtDomain;

import Util.Bean.CvtLong;
import Util.IO.IndentWriter;
import Util.Xml.CvtXMLDefaultHandler;

import java.io.StringReader;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Map;

import javax.swing.table.DefaultTableModel;

import org.junit.jupiter.api.Test;

class AbstractColumnFilterTest {
    /** the filter written as XML, read back */
    private static AbstractColumnFilter writtenAndRead(AbstractColumnFilter filter) throws Exception {
        StringWriter sw = new StringWriter();
        filter.writeExternalXML(new IndentWriter(sw));
        Map<String, Object> attribs = new HashMap<>();
        new CvtXMLDefaultHandler() {
            @Override
            protected void startEntity(String name, Map attribMap) {
                attribs.putAll(attribMap);
            }

            @Override
            protected void endEntity(String name, Map attribMap) {
            }
        }.process(new StringReader(sw.toString()), false);
        XMLHelperReader helper = new XMLHelperReader();
        AbstractColumnFilter read = AbstractColumnFilter.createColumnFilter(attribs, helper);
        read.readExternalXML(attribs, helper);
        return read;
    }

    @Test
    void filtersWrittenAndReadBack() throws Exception {
        DefaultTableModel model = new DefaultTableModel(new Object[][] { { 1.5, new CvtLong(2), CvtDomain.FLOAT } }, new Object[] { "a", "b", "c" }) {
            @Override
            public Class<?> getColumnClass(int col) {
                return getValueAt(0, col).getClass();
            }
        };
        AbstractColumnFilter number = AbstractColumnFilter.getFilterForIdx(model, 0);
        number.setModel(model);
        number.setColIdx(0);
        // Comparison index 3 is the one toString names FILTER_GREATER, and the typed text is 1.
        // After verifyAndValidate, 1.5 matches and 0.5 does not.
        number.getCompareAction().setSelectedIndex(3);
        ((javax.swing.JTextField) number.getTypingField()).setText("1");
        number.verifyAndValidate();
        assertTrue(number.matchFilter(1.5));
        assertFalse(number.matchFilter(0.5));

        AbstractColumnFilter read = writtenAndRead(number);
        assertEquals(ColumnFilterNumber.class, read.getClass());
        assertEquals(3, read.getActionIdx());
        // The typed text 1 comes back as the Double 1.0.
        assertEquals(1.0, read.getMatchingValue());
        read.setModel(model);
        // The model is given again after reading, and toString then shows the column name a.
        assertEquals("\"a " + Cvt.Res.ResCvt.getString("FILTER_GREATER") + " 1.0\"", read.toString());

        AbstractColumnFilter cvtNumber = writtenAndRead(AbstractColumnFilter.getFilterForIdx(model, 1));
        assertEquals(ColumnFilterCvtNumber.class, cvtNumber.getClass());
        // A Cvt number filter given no comparison still matches a CvtLong after the round trip.
        assertTrue(cvtNumber.matchFilter(new CvtLong(0)));

        ColumnFilterEnum domain = (ColumnFilterEnum) AbstractColumnFilter.getFilterForIdx(model, 2);
        domain.setColIdx(2);
        AbstractColumnFilter readDomain = writtenAndRead(domain);
        // The column index 2 survives the round trip. The enum filter read back matches the
        // BOOLEAN domain, and its clone carries BOOLEAN as the matching value.
        assertEquals(2, readDomain.getColIdx());
        assertTrue(readDomain.matchFilter(CvtDomain.BOOLEAN));
        assertEquals(CvtDomain.BOOLEAN, readDomain.clone().getMatchingValue());
    }
}
