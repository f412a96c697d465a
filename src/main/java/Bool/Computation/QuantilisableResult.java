package Bool.Computation;

/**
 * A point of result that has bounds (quantiles) around its value, at the indexes
 * CAPoint.getBorneInfIdx and getBorneSupIdx.
 */
public interface QuantilisableResult {
}
