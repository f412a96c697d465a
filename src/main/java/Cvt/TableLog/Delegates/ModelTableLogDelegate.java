/*
 * Base for the column groups of a table of logicals: rows, the document and logicals all come from
 * the base model, so a delegate only defines its columns. _dataManager stays null until
 * setDataManager is called, because the constructor does not set it.
 */
package Cvt.TableLog.Delegates;

import Cvt.Cmd.CmdLogModifier;
import Cvt.Document;
import Cvt.Logical.DataManager;
import Cvt.Logical.Logical;
import Cvt.TableLog.ModelTableLogAbstract;
import Cvt.TableLog.ModelTableLogDelegateInterface;

import Util.Exception.GrifException;
import Util.Exception.GrifRuntimeException;

/**
 * Columns of a table of logicals, whose rows are those of the base table.
 */
public abstract class ModelTableLogDelegate implements ModelTableLogDelegateInterface {
    protected final ModelTableLogAbstract _base;
    protected DataManager _dataManager;

    public ModelTableLogDelegate(ModelTableLogAbstract base) {
        _base = base;
    }

    @Override
    public void setDataManager(DataManager mng) {
        _dataManager = mng;
    }

    public Document getDoc() {
        return _base.getDoc();
    }

    public Logical getLogical(int row) {
        return _base.getLogical(row);
    }

    /**
     * A null command means no change; setValueAt of ModelTableLogAbstract returns on null without
     * recording anything.
     */
    @Override
    public CmdLogModifier getModificationCommand(Object item, Logical log, int col) throws GrifException, GrifRuntimeException {
        return null;
    }
}
