package Risk.Tables;

import Cvt.Appl;
import Cvt.Logical.LogTypeDefineFactory;
import Cvt.TableLog.ModelTableLogAbstract;
import Cvt.TableLog.PanelEditLog;

import ETree.Doc.ELogBarrierLaw;

/**
 * The table of a type of the bow-tie documents, with the table model its definition names.
 */
public class DPanelEditLog extends PanelEditLog {
    private final int _dataType;

    public DPanelEditLog(Appl appl, int dataType) {
        super(appl);
        _dataType = dataType;
    }

    @Override
    protected void createModelLog() {
        try {
            // The table model comes from the type's definition under the bow-tie manager type and
            // must have a public constructor taking an Appl. Reflection failures become
            // IllegalStateException.
            m_modelLog = (ModelTableLogAbstract) LogTypeDefineFactory.getDefine(ELogBarrierLaw.DM_TYPE, _dataType).getTableModel().getConstructor(Appl.class)
                    .newInstance(m_appl);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
