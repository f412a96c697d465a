/*
 * Tests the panel that chooses time points per failure mode, together with its law-time table.
 * Each failure mode gets an FMTimeAlgo algorithm that suits its law, and the panel merges the
 * algorithms' points into one list of times. The table refuses an algorithm that does not suit a
 * law, changes an algorithm through an undoable command and recomputes its points. FMTimeAlgoTPS
 * is checked for the rate and mission length it accepts.
 */
package Bool.Computation.Ihm.Times;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import Bool.Computation.Riskmatrix.AlbiziaEngineManagerRiskMatrixTest;
import Bool.Doc.BDoc;
import Bool.Doc.BLogFailureMode;
import Bool.Law.ArlLawManager;

import Cvt.Cmd.CmdLogModifier;
import Cvt.Law.Law;
import Cvt.Logical.Logical;
import Cvt.TestAppl;

import Util.Exception.GrifException;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

class TimeSelectionDetailsPanelTest {

    @Test
    void testedLawTimesMergedAndIncompatibleLawRefused() throws Exception {
        BDoc doc = AlbiziaEngineManagerRiskMatrixTest.riskDoc();
        Logical fm1 = doc.getLogicalManager().findByName(BLogFailureMode.TYPE, "FM1");
        // FM3 gets a constant law next to riskDoc's tested FM1; the mission times are 0 and 17520.
        Logical cst = AlbiziaEngineManagerRiskMatrixTest.add(doc, new BLogFailureMode(), "FM3", "Law", ArlLawManager.getInstance().createCstLaw(0.01));
        doc.getDocOptions().setProperty("Aralia", "Times", "at 0, 17520");
        new TestAppl(doc);

        TimeSelectionDetailsPanel panel = new TimeSelectionDetailsPanel(doc);
        panel.doCreate();
        panel.copyToCtrl();
        // After onClosing, the algorithms are read from the failure modes and the merged times
        // from getTimes.
        panel.onClosing();

        // the tested law (tests every 8760 h) takes the test periods, the constant one all points
        assertEquals(FMTimeAlgo.V1, fm1.getProperty(FMTimeAlgo.PROP_TIME_ALGO));
        assertEquals(FMTimeAlgo.V0_ALL, cst.getProperty(FMTimeAlgo.PROP_TIME_ALGO));
        List<Double> times = Arrays.stream(panel.getTimes().split(",")).map(s -> Double.valueOf(s.trim())).collect(Collectors.toList());
        // The expected points include 0, 8760, the double just below 8760, 8760 + 504 and 17520;
        // the list must end at 17520.
        assertTrue(times.containsAll(List.of(0.0, 8760.0, Math.nextDown(8760.0), 8760.0 + 504, 17520.0)), times.toString());
        assertEquals(17520.0, times.get(times.size() - 1));

        ModelTableLawTime model = new ModelTableLawTime(Cvt.Appl.getAppl(), BLogFailureMode.TYPE);
        model.init();
        // The first attribute column holds the algorithm, and the column after it holds its
        // points.
        int algoCol = model.ATTRIBUTS_FIRST_IDX;
        // the algorithm shows its description, in the cell and in its combo
        javax.swing.JTable table = new javax.swing.JTable(model);
        assertEquals(FMTimeAlgo.V1.getDesc(), ((javax.swing.JLabel) table.prepareRenderer(table.getCellRenderer(model.indexOf(fm1), algoCol), model.indexOf(fm1), algoCol)).getText());
        javax.swing.JComboBox combo = ((Cvt.Ctrl.ComboBoxCellEditor) model.getColumnCellEditor(algoCol)).getEditor();
        assertEquals(FMTimeAlgo.V1.getDesc(), ((javax.swing.JLabel) combo.getRenderer().getListCellRendererComponent(new javax.swing.JList(), FMTimeAlgo.V1, 0, false, false)).getText());
        // V1 does not suit FM3's constant law, so the table throws with the message Incompatible
        // law.
        GrifException e = assertThrows(GrifException.class, () -> model.getModificationCommand(FMTimeAlgo.V1, cst, algoCol));
        assertEquals("Incompatible law", e.getMessage());

        // another algorithm for the tested law, undone
        CmdLogModifier cmd = model.getModificationCommand(FMTimeAlgo.V0, fm1, algoCol);
        // firstdo applies the change, and adding the command to the undo list lets selectedUndo
        // below restore V1.
        cmd.firstdo();
        doc.addCommandUndo(cmd);
        assertEquals(FMTimeAlgo.V0, fm1.getProperty(FMTimeAlgo.PROP_TIME_ALGO));
        // its points, cleared, are computed again by the table
        assertEquals(11, model.getValueAt(model.indexOf(fm1), algoCol + 1));
        doc.selectedUndo();
        assertEquals(FMTimeAlgo.V1, fm1.getProperty(FMTimeAlgo.PROP_TIME_ALGO));
    }

    @Test
    void lawNoMoreTestedWhileTheDetailsAreOpenTakesItsOwnPoints() throws Exception {
        BDoc doc = AlbiziaEngineManagerRiskMatrixTest.riskDoc();
        Logical fm1 = doc.getLogicalManager().findByName(BLogFailureMode.TYPE, "FM1");
        doc.getDocOptions().setProperty("Aralia", "Times", "at 0, 17520");
        new TestAppl(doc);

        TimeSelectionDetailsPanel panel = new TimeSelectionDetailsPanel(doc);
        panel.doCreate();
        panel.copyToCtrl();
        assertEquals(FMTimeAlgo.V1, fm1.getProperty(FMTimeAlgo.PROP_TIME_ALGO));

        // the tested law becomes a constant one: its algorithm, dropped, is taken as V0
        fm1.setProperty("Law", ArlLawManager.getInstance().createCstLaw(0.01));
        doc.getLogicalManager().fireModified(fm1, "Law");
        panel.onClosing();
        // The dropped V1 is taken as V0, and the times still end at the mission end, 17520.
        assertEquals(FMTimeAlgo.V0, fm1.getProperty(FMTimeAlgo.PROP_TIME_ALGO));
        assertTrue(panel.getTimes().endsWith("17520.0"), panel.getTimes());
    }

    @Test
    void testPeriodsRefuseRatesAbove1e8OnMissionsOverThirtyYears() {
        BDoc doc = new BDoc();
        Logical fm = AlbiziaEngineManagerRiskMatrixTest.add(doc, new BLogFailureMode(), "FM", "Law", new Law(ArlLawManager.TEST, List.of("1e-5", "0", "8760")));
        FMTimeAlgoTPS tps = new FMTimeAlgoTPS();
        // Forty years in hours: 40 × 8760 = 350400. A rate of 1e-5 is refused there but accepted
        // for one year, 8760 h.
        double forty = 40 * 8760;
        assertFalse(tps.isCompatible(fm, forty));
        assertTrue(tps.isCompatible(fm, 8760));
        // With a rate of 1e-9 the same forty-year mission is accepted.
        fm.setProperty("Law", new Law(ArlLawManager.TEST, List.of("1e-9", "0", "8760")));
        assertTrue(tps.isCompatible(fm, forty));
        // the abacus of such a rate goes on every 5 years past 30 years
        assertTrue(tps.getAbaqueTimes(1e-9, 0, forty).contains(35 * 8760.0));
    }
}
