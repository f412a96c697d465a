/*
 * Lists the logicals of OLogBlocProcessProfiled.DATA_TYPE through one delegate, the basic columns
 * without a page column; unlike the generic bloc table, it adds no model-file column.
 */
package Petro.Tables;

import Cvt.Appl;
import Cvt.TableLog.Delegates.ModelTableLogBasic;
import Cvt.TableLog.ModelTableLogWithDelegates;

import Petro.Doc.Blocs.OLogBlocProcessProfiled;

/**
 * The table of the profiled process blocs: number, name, description.
 */
public class OModelTableBlocProfilage extends ModelTableLogWithDelegates {
    public OModelTableBlocProfilage(Appl appl) {
        super(appl, OLogBlocProcessProfiled.DATA_TYPE);
    }

    @Override
    protected void addDelegates() {
        addDelegate(new ModelTableLogBasic(this, ModelTableLogBasic.PageColCfg.NO_PAGE));
    }
}
