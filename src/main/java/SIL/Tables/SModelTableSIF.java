/*
 * Table model of the SIF logicals of type 501; its only delegate gives the basic columns, without
 * a page column.
 */
package SIL.Tables;

import Cvt.Appl;
import Cvt.TableLog.ModelTableLogWithDelegates;
import Cvt.TableLog.Delegates.ModelTableLogBasic;

/**
 * The table of the SIFs (501): number, name, description.
 */
public class SModelTableSIF extends ModelTableLogWithDelegates {
    public SModelTableSIF(Appl appl) {
        super(appl, 501);
    }

    @Override
    protected void addDelegates() {
        addDelegate(new ModelTableLogBasic(this, ModelTableLogBasic.PageColCfg.NO_PAGE));
    }
}
