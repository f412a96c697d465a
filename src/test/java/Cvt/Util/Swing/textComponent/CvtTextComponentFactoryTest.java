/*
 * Sets up a text area with CvtTextComponentFactory over a document holding one constant, Cst1,
 * with the description flow. The test checks name completion from a prefix and the tooltip for the
 * name at a caret offset. It also checks the highlights added when a bracket or a name is
 * selected.
 */
package Cvt.Util.Swing.textComponent;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import Cvt.Logical.Logical;
import Cvt.TestDocument;

import Util.Swing.CvtJTextArea;

import org.junit.jupiter.api.Test;

class CvtTextComponentFactoryTest {
    @Test
    void namesCompletedAndToldAndBracketsAndNamesHighlighted() {
        TestDocument doc = new TestDocument();
        Logical cst = new TestDocument.Cst();
        cst.setProperty("Name", "Cst1");
        cst.setProperty("Desc", "flow");
        doc.getLogicalManager().add(cst);
        CvtJTextArea area = new CvtJTextArea();
        CvtTextComponentFactory.init(area, doc.getLogicalManager());
        CvtTextComponentFactory.setHighlighterManager(area, doc.getLogicalManager());

        assertEquals("[Cst1]", CvtAbstractListIntelliHints.getHints(new ManagerCompletion(doc.getLogicalManager()), "Cs").toString());
        // Offset 6 in exp(Cst1) falls inside Cst1, and the tip gives the type, the name and the
        // description.
        assertEquals("Cst Cst1 : flow", JTextComponentToolTipEvaluator.getToolTip(doc.getLogicalManager(), "exp(Cst1)", 6));

        area.setText("exp((Cst1) + Cst1)");
        // In exp((Cst1) + Cst1), offsets 3 to 4 select the outer bracket, whose closing match is
        // the final ) at 17.
        area.select(3, 4);
        // the bracket selected and the one closing it
        assertEquals(2, area.getHighlighter().getHighlights().length);
        // Offsets 5 to 9 select the first Cst1, and the second highlight starts at 13, on the
        // other Cst1.
        area.select(5, 9);
        assertEquals(2, area.getHighlighter().getHighlights().length);
        assertTrue(area.getHighlighter().getHighlights()[1].getStartOffset() == 13);
    }
}
