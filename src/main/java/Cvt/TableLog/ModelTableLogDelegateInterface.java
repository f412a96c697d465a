package Cvt.TableLog;

/**
 * The part of a table of logicals that shows one kind of property (see LogPropDefine.tableModel).
 */
public interface ModelTableLogDelegateInterface {
}
