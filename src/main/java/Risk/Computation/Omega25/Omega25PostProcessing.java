package Risk.Computation.Omega25;

import Bool.Computation.Riskmatrix.CaseAnalysisRiskMatrix;

import Computation.EngineComputeHelper;

/**
 * The processing of the Omega 25 results, done in the program Risk; a case of another program
 * can't be processed (see UseModeRiskOmega25).
 */
public class Omega25PostProcessing {
    private Omega25PostProcessing() {
    }

    /**
     * @throws UnsupportedOperationException always: the Omega 25 mode is not available here
     */
    public static void startProcess(CaseAnalysisRiskMatrix ca, EngineComputeHelper helper, boolean phase1) {
        // This method always throws, whatever the case, helper or phase. Callers must not route an
        // Omega 25 case here.
        throw new UnsupportedOperationException("Omega 25 is processed in the program Risk only");
    }
}
