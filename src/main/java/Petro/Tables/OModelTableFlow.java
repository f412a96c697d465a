package Petro.Tables;

import Cvt.Appl;
import Cvt.TableLog.ModelTableLogWithDelegates;
import Cvt.TableLog.Delegates.ModelTableLogBasic;

import Petro.Doc.OLogFlow;

/**
 * The table of the flows, in their order: number, name, description.
 */
public class OModelTableFlow extends ModelTableLogWithDelegates {
    public OModelTableFlow(Appl appl) {
        super(appl, OLogFlow.DATA_TYPE);
    }

    @Override
    protected void addDelegates() {
        // The number, name and description columns only; NO_PAGE leaves out the page column.
        addDelegate(new ModelTableLogBasic(this, ModelTableLogBasic.PageColCfg.NO_PAGE));
    }
}
