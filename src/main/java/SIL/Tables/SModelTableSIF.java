package SIL.Tables;

import Cvt.Appl;
import Cvt.TableLog.ModelTableLogWithDelegates;

/**
 * The table of the SIFs (501): number, name, description.
 */
public class SModelTableSIF extends ModelTableLogWithDelegates {
    public SModelTableSIF(Appl appl) {
        super(appl, 501);
    }

    @Override
    protected void addDelegates() {
        addDelegate(new SModelTableLogBasic(this));
    }
}
