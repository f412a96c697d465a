package Bool.Tables.Delegates;

import Cvt.TableLog.ModelTableLogDelegateInterface;

/**
 * The law columns of a table of logicals.
 */
public class ModelTableLogLawDelegate implements ModelTableLogDelegateInterface {
}
