/*
 * Checks that compiling a tab-separated list of names replaces each known name by a numbered $n$
 * code, keeps the matching logicals in that order and sets the parent given to init. An unknown
 * name is left out of the code, and a text with no known name is not compiled.
 */
package Cvt.Logical.FormatLogicals;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import Cvt.TestDocument;
import Cvt.Logical.DataManager;
import Cvt.Logical.Logical;

import Util.Bean.CvtLong;

import java.util.List;

import org.junit.jupiter.api.Test;

class FormatLogsCollectionCompilerTest {
    @Test
    void collectionCompiledToItsCode() {
        TestDocument doc = new TestDocument();
        DataManager mng = doc.getLogicalManager();
        Logical a = new TestDocument.Place();
        a.setProperty("ID", new CvtLong(1));
        mng.add(a);
        // With its automatic name updated, a becomes Place1, the name the text below refers to.
        a.updateAutoname();
        Logical b = new TestDocument.Cst();
        b.setProperty("Name", "B");
        mng.add(b);

        FormatLogsCollectionCompiler compiler = new FormatLogsCollectionCompiler();
        // After the manager and the parent come data types: B is a constant of type 101 and Place1
        // a place of type 3, and both are resolved.
        compiler.init(mng, a, 101, 3);
        FormatLogicals fl = new FormatLogicals("B\tPlace1\tnone");
        assertTrue(compiler.action(fl));
        // none matches no logical, so the code holds only $1$ for B and $2$ for Place1.
        assertEquals("$1$\t$2$", fl.getText());
        assertEquals(List.of(b, a), fl.getLogicals());
        assertEquals(a, fl.getParent());

        // the text follows the names; compiled again, the code is made from the logicals
        b.setProperty("Name", "C");
        assertEquals("C\tPlace1", fl.getFormatedText());
        assertTrue(compiler.action(fl));
        assertEquals("$1$\t$2$", fl.getText());

        // nothing found: not compiled
        FormatLogicals unknown = new FormatLogicals("none");
        assertFalse(compiler.action(unknown));
        // The logicals stay null rather than becoming an empty list.
        assertEquals(null, unknown.getLogicals());
    }
}
