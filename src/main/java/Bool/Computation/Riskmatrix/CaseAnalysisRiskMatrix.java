package Bool.Computation.Riskmatrix;

import Bool.Computation.BDDComputeTypes;
import Bool.Computation.BDDDefaultCaseAnalysis;

import Computation.Case.CAResult;
import Computation.Case.CATarget;

import java.util.Collection;

/**
 * A case of the Boolean engine whose consequences are put in their risk matrices (RISK points).
 */
public class CaseAnalysisRiskMatrix extends BDDDefaultCaseAnalysis {

    public CaseAnalysisRiskMatrix(String engineId, String caid) {
        super(engineId, caid);
    }

    /**
     * Gives each matrix its risk frequency, the sum of the frequencies of its points, as a
     * parameter value of the case named as the matrix.
     *
     * @param type the type of result the points were made from
     */
    public void processResultToRiskFreq(Collection<CATarget> matrixTgts, BDDComputeTypes type) {
        for (CATarget matrix : matrixTgts) {
            // A matrix with no RISK result gets a frequency of 0.
            CAResult<?> points = getCAResult(0, BDDComputeTypes.RISK, matrix);
            double freq = 0;
            if (points != null) {
                for (Object pt : points) {
                    // Frequency at index 1. For example, points at 1e-4 and 2e-4 give 3e-4.
                    freq += (Double) ((CAPointRiskMatrix) pt).getValue(1, getParams());
                }
            }
            // The parameter is named by the matrix's engine ID, the name BoolComputeHelper
            // resolves.
            setParameterValue(matrix.getEngineID(), freq);
        }
    }
}
