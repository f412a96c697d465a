package Cvt.Att.Tables;

import Cvt.TableLog.ModelTableLogDelegateInterface;

/**
 * The columns of the user attribute values in a table of logicals.
 */
public class ModelTableAttValuesDelegate implements ModelTableLogDelegateInterface {
}
