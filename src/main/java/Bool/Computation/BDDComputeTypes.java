package Bool.Computation;

import Computation.ComputeType;

/**
 * The types of result of the Boolean engine: unavailability (with its frequency and mean, UFI),
 * the Omega 25 values, and the points of the risk matrices.
 */
public enum BDDComputeTypes implements ComputeType {
    /**
     * Results are matched against these constants with ==.
     */
    UFI, OMEGA25, RISK
}
