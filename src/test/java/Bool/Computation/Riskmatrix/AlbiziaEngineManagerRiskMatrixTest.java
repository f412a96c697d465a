/*
 * Tests the risk-matrix engine on a small document. riskDoc registers the engine and builds two
 * failure modes and a consequence of both, placed in a matrix; add and riskDoc are shared with
 * other tests. The tests compute the default case and check the consequence's time results and the
 * matrix risk point. They then save and reopen the document and read the computed case back.
 */
package Bool.Computation.Riskmatrix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import Bool.Computation.BDDComputeTypes;
import Bool.Doc.BDoc;
import Bool.Doc.BDocAction;
import Bool.Doc.BLogFailureMode;
import Bool.Doc.LogConsequence;
import Bool.Doc.LogMatrixModel;
import Bool.Law.ArlLawManager;

import Computation.Case.CAResult;
import Computation.Case.CATarget;
import Computation.Case.CaseAnalysis;
import Computation.Case.Point.CAPointTimeValue;
import Computation.ComputeManager;
import Computation.Ihm.LoadCasesBoxWaiting;

import Cvt.Law.Law;
import Cvt.Logical.Logical;

import java.io.File;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class AlbiziaEngineManagerRiskMatrixTest {

    /**
     * Sets the name, then reads props as name, value pairs, so props must have an even length; the
     * logical is then added to the document.
     */
    public static Logical add(BDoc doc, Logical log, String name, Object... props) {
        log.setProperty("Name", name);
        for (int i = 0; i < props.length; i += 2) {
            log.setProperty((String) props[i], props[i + 1]);
        }
        doc.getLogicalManager().add(log);
        return log;
    }

    /** Two failure modes (a tested one, an exponential one), a consequence of both in a matrix. */
    public static BDoc riskDoc() {
        // The engine is registered with ComputeManager before the document is built.
        ComputeManager.addEngine(new AlbiziaEngineManagerRiskMatrix());
        BDoc doc = new BDoc();
        add(doc, new BLogFailureMode(), "FM1", "Law", new Law(ArlLawManager.TEST, List.of("1e-5", "0", "8760")));
        add(doc, new BLogFailureMode(), "FM2", "Law", new Law(ArlLawManager.EXP, List.of("1e-4")));
        add(doc, new LogMatrixModel(), "M1");
        // C1 is FM1 & FM2, placed in M1 with frequency 0.5 and severity 3; its risk point is
        // expected at severity 3 and 0.5 times C1's mean.
        add(doc, new LogConsequence(), "C1", "Formula", "FM1 & FM2", "Matrix", "M1", "Frequency", "0.5", "Severity", "3");
        return doc;
    }

    @Test
    void consequenceComputedByTheEngineIsARiskPointOfItsMatrix() throws Exception {
        BDoc doc = riskDoc();
        CaseAnalysis ca = BDocAction.getDefaultCase(doc);
        ((BDocAction) doc.getDocAction()).compute();

        assertTrue(ca instanceof CaseAnalysisRiskMatrix);
        CATarget csq = ca.getTarget(null, "C1");
        CAResult<?> ufi = ca.getCAResult(0, BDDComputeTypes.UFI, csq);
        // C1's UFI result holds 11 points; the last one, index 10, gives the mean at value index
        // 2.
        assertEquals(11, ufi.size());
        double mean = (Double) ((CAPointTimeValue) ufi.get(10)).getValue(2, ca.getParams());
        assertTrue(mean > 0);

        CATarget matrix = ca.getTarget(null, "M1");
        assertEquals(LogMatrixModel.TYPE, matrix.getDataType());
        CAResult<?> risk = ca.getCAResult(LogMatrixModel.TYPE, BDDComputeTypes.RISK, matrix);
        assertNotNull(risk);
        CAPointRiskMatrix pt = (CAPointRiskMatrix) risk.get(0);
        assertEquals(3.0, pt.getValue(0, ca.getParams()));
        // With mean m, value 1 of the risk point and the parameter value of M1 are both 0.5·m, to
        // within 1e-15.
        assertEquals(mean * 0.5, (Double) pt.getValue(1, ca.getParams()), 1e-15);
        assertEquals(mean * 0.5, ca.getParameterValue("M1"), 1e-15);
        // the parameters of the matrix are no more targets of the case
        assertEquals(null, ca.getEngineIds(CATarget.ENGINE_VARIABLE));
    }

    @Test
    void computedCaseSavedBesideTheDocumentIsReadBackWhenReopened(@TempDir File dir) throws Exception {
        BDoc doc = riskDoc();
        ((BDocAction) doc.getDocAction()).compute();
        CaseAnalysis ca = BDocAction.getDefaultCase(doc);
        CAPointRiskMatrix pt = (CAPointRiskMatrix) ca.getCAResult(LogMatrixModel.TYPE, BDDComputeTypes.RISK, ca.getTarget(null, "M1")).get(0);
        File file = new File(dir, "risk.bapply");
        doc.doSave(file, false, false);

        BDoc read = new BDoc();
        read.doOpen(file);
        CaseAnalysis readCa = BDocAction.getDefaultCase(read);
        // The reopened case is not loaded until LoadCasesBoxWaiting reads its results, and its
        // modal run must return true.
        assertFalse(readCa.isLoaded());
        assertTrue(new LoadCasesBoxWaiting(read, readCa, null).DoModal());
        assertNotNull(readCa.getLastComputing());
        CAResult<?> risk = readCa.getCAResult(LogMatrixModel.TYPE, BDDComputeTypes.RISK, readCa.getTarget(null, "M1"));
        // Value 1 of the risk point read back must equal the one computed before saving.
        assertEquals(pt.getValue(1, ca.getParams()), ((CAPointRiskMatrix) risk.get(0)).getValue(1, readCa.getParams()));
        assertEquals(11, readCa.getCAResult(0, BDDComputeTypes.UFI, readCa.getTarget(null, "C1")).size());
    }
}
