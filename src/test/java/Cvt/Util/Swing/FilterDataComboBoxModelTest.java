/*
 * Builds three named places in a test document and checks two wrappers over the same
 * DataComboBoxModel. One wrapper filters and sorts with a given Filter and comparator. The other
 * also puts the inner model's no-value entry first. The anonymous subclass's initializer sets the
 * inner model first and then builds the filtered list.
 */
package Cvt.Util.Swing;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import Cvt.Ctrl.DataComboBoxModel;
import Cvt.Logical.Logical;
import Cvt.TestDocument;

import Util.Filter;

import org.junit.jupiter.api.Test;

class FilterDataComboBoxModelTest {
    @Test
    void logicalsFilteredAndSortedByNameWithTheNoValueFirst() {
        TestDocument doc = new TestDocument();
        for (String name : new String[] { "Valve", "Xtra", "Pump" }) {
            Logical p = new TestDocument.Place();
            p.setProperty("Name", name);
            doc.getLogicalManager().add(p);
        }
        DataComboBoxModel inner = new DataComboBoxModel(doc.getLogicalManager(), 3);
        Filter notX = new Filter() {
            @Override
            public boolean matchFilter(Object o) {
                return !"Xtra".equals(((Logical) o).getProperty("Name"));
            }

            @Override
            public boolean isUseFull() {
                return true;
            }
        };
        FilterDataComboBoxModel model = new FilterDataComboBoxModel(inner, notX, (a, b) -> String.valueOf(((Logical) a).getProperty("Name")).compareTo(String.valueOf(((Logical) b).getProperty("Name"))));
        // Xtra is dropped, leaving Pump and Valve, and the name comparator puts Pump first.
        assertEquals(2, model.getSize());
        assertEquals("Pump", ((Logical) model.getElementAt(0)).getProperty("Name"));

        FilterDataComboBoxModelWithNoValue withNoValue = new FilterDataComboBoxModelWithNoValue() {
            {
                setDataComboBoxModel(inner);
                initFilteredModel();
            }
        };
        // There are four entries: the no-value entry first, then all three places with Pump first,
        // since no filter is given to this wrapper.
        assertEquals(4, withNoValue.getSize());
        assertSame(inner.getNoValue(), withNoValue.getElementAt(0));
        assertEquals("Pump", ((Logical) withNoValue.getElementAt(1)).getProperty("Name"));
    }
}
