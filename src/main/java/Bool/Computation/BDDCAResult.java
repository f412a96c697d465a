package Bool.Computation;

import Computation.Case.CAResult;

/**
 * A result of the Boolean engine.
 */
public class BDDCAResult<T> extends CAResult<T> {
}
