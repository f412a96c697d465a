package Bool.Tables;

import Cvt.Appl;
import Cvt.TableLog.ModelTableLogWithDelegates;
import Cvt.TableLog.Delegates.ModelTableLogBasic;

/**
 * The table of the systems (505): number, name, description; a name taken is refused.
 */
public class ModelTableSysComp extends ModelTableLogWithDelegates {
    public ModelTableSysComp(Appl appl) {
        // The table of type 505 shows only the basic columns: number, name and description.
        super(appl, 505);
    }

    @Override
    protected void addDelegates() {
        addDelegate(new ModelTableLogBasic(this, ModelTableLogBasic.PageColCfg.NO_PAGE));
    }
}
