/*
 * Checks that the name comparator orders logicals by name with numbers compared by value, so P2
 * comes before P10. Equal names are ordered by ID, lowest first.
 */
package Cvt.Logical.LogComparator;

import static org.junit.jupiter.api.Assertions.assertEquals;

import Cvt.TestDocument;
import Cvt.Logical.Logical;

import Util.Bean.CvtLong;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class LogComparatorNameTest {
    /**
     * Builds a constant with the given ID and name, not added to any manager.
     */
    private static Logical cst(long id, String name) {
        Logical c = new TestDocument.Cst();
        c.setProperty("ID", new CvtLong(id));
        c.setProperty("Name", name);
        return c;
    }

    @SuppressWarnings("unchecked")
    @Test
    void sortedByNameAlphanumericallyThenByCreation() {
        Logical p10 = cst(1, "P10");
        Logical p2 = cst(2, "P2");
        Logical p2bis = cst(0, "P2");
        List<Logical> logs = new ArrayList<>(List.of(p10, p2, p2bis));
        logs.sort(LogComparatorName.getInstance());
        // p2bis, with ID 0, comes before p2 with ID 2, although it was listed after it.
        assertEquals(List.of(p2bis, p2, p10), logs);
    }
}
