/*
 * Checks a logical built from its type definition. A new place takes the type, the XML key and the
 * default values of its declared properties, and a document of places survives an XML save and
 * reopen. Places are added with fixed IDs and names: one holds a compiled expression and one an
 * uncompiled one. The read copies are then compared with the sources property by property.
 */
package Cvt.Logical;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import Cvt.TestDocument;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.FormatLogicals.FormatLogsCollectionCompiler;

import Util.Bean.CvtBool;
import Util.Bean.CvtLong;

import java.io.File;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class LogicalWithBuilderTest {
    private static Logical place(DataManager mng, long id, String name) {
        Logical p = new TestDocument.Place();
        p.setProperty("ID", new CvtLong(id));
        p.setProperty("Name", name);
        // Automatic naming is off so the given names are kept, which lets the read copies be
        // matched to their sources by name.
        p.setProperty("AutoName", new CvtBool(false));
        mng.add(p);
        return p;
    }

    @Test
    void builtTypeTakesItsDefaults() {
        LogicalWithBuilder p = new TestDocument.Place();
        assertEquals(3, p.getDataType());
        assertEquals("place", p.getXMLKey());
        assertEquals(new CvtLong(-1), p.getProperty("ID"));
        assertEquals("", p.getProperty("Name"));
        assertEquals(new CvtBool(true), p.getProperty("AutoName"));
        // Boolref is a declared key even though it has no default value.
        assertNull(p.getProperty("Boolref"));
        assertTrue(p.getPropertiesKeys().contains("Boolref"));
    }

    @Test
    void logicalsWrittenAsXmlAreReadBackEqual(@TempDir Path dir) throws Exception {
        TestDocument doc = new TestDocument();
        DataManager mng = doc.getLogicalManager();
        place(mng, 1, "P1");
        // The quotes and angle brackets in the description must come back unchanged through XML
        // escaping.
        place(mng, 2, "P2").setProperty("Desc", "a \"quoted\" <desc>");
        Logical p3 = place(mng, 3, "P3");
        p3.setProperty("Boolref", new FormatLogicals("P2\tP1"));
        FormatLogsCollectionCompiler compiler = new FormatLogsCollectionCompiler();
        // Only type 3 names are looked up and no parent is given, yet the reread expression has
        // its own place as parent.
        compiler.init(mng, null, 3);
        p3.compilFormat(compiler);
        Logical p4 = place(mng, 4, "P4");
        p4.setProperty("Boolref", new FormatLogicals("not compiled"));

        File file = dir.resolve("doc.xml").toFile();
        doc.doSave(file, false, false);
        TestDocument read = new TestDocument();
        read.doOpen(file);

        // The assertions below use the read places by position, index 0 being P1 and index 3 being
        // P4.
        List<Logical> logs = List.copyOf(read.getLogicalManager().collect(3));
        assertEquals(4, logs.size());
        for (Logical log : logs) {
            Logical src = mng.findByName(3, (String) log.getProperty("Name"));
            for (String key : List.of("ID", "Name", "AutoName", "Desc")) {
                assertEquals(src.getProperty(key), log.getProperty(key), key);
            }
            assertEquals(read, log.getDoc());
        }
        FormatLogicals fl = logs.get(2).getFLProperty("Boolref");
        assertEquals("$1$\t$2$", fl.getText());
        // The names P2 and P1 resolve to the reread places, in the order of the text.
        assertEquals(List.of(logs.get(1), logs.get(0)), fl.getLogicals());
        assertEquals(logs.get(2), fl.getParent());
        // The uncompiled expression reads back as a text equal to the one written.
        assertEquals(new FormatLogicals("not compiled"), logs.get(3).getFLProperty("Boolref"));
        // A place without Boolref reads back with none.
        assertNull(logs.get(0).getFLProperty("Boolref"));
    }
}
