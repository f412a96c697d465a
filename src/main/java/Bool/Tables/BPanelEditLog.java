package Bool.Tables;

import Cvt.Appl;
import Cvt.TableLog.PanelEditLog;

/**
 * The table of a type of the Boolean documents (BModelTableLog), with its actions.
 */
public class BPanelEditLog extends PanelEditLog {
    /**
     * This is the type whose logicals the table model shows.
     */
    private final int _dataType;

    public BPanelEditLog(Appl appl, int dataType) {
        super(appl);
        _dataType = dataType;
    }

    @Override
    protected void createModelLog() {
        // The model is built for the type given to this panel.
        m_modelLog = new BModelTableLog(m_appl, _dataType);
    }
}
