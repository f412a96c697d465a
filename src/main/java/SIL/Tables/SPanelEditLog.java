package SIL.Tables;

import Cvt.Appl;
import Cvt.Logical.LogPropDefineFactory;
import Cvt.Logical.LogTypeDefineFactory;
import Cvt.Logical.Logical;
import Cvt.Res.ResCvt;
import Cvt.TableLog.ModelTableLogAbstract;
import Cvt.TableLog.PanelEditLog;

import SIL.Doc.SDoc;
import SIL.Doc.SLogComponent;

import Util.Bean.CvtBool;
import Util.Bean.CvtLong;

import javax.swing.JOptionPane;

/**
 * The table of one SIL type, with the table model its definition names. A new failure mode gets
 * the default law; a new component is of the kind the user chooses.
 */
public class SPanelEditLog extends PanelEditLog {
    private final int _dataType;

    public SPanelEditLog(Appl appl, int dataType) {
        super(appl);
        _dataType = dataType;
    }

    @Override
    protected void createModelLog() {
        try {
            m_modelLog = (ModelTableLogAbstract) LogTypeDefineFactory.getDefine(SDoc.DM_TYPE, _dataType).getTableModel().getConstructor(Appl.class)
                    .newInstance(m_appl);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    protected Logical createLog() throws ReflectiveOperationException {
        if (_dataType != 500) {
            Logical log = super.createLog();
            if (_dataType == 53) {
                log.setProperty("Law", new LogPropDefineFactory().createLawBool().build().getDefaultValueSupplier().get());
            }
            return log;
        }
        Object kind = JOptionPane.showInputDialog(this, ResCvt.getString("DLG_SIF_KIND"), ResCvt.getString("GLOBAL_ADD"), JOptionPane.QUESTION_MESSAGE, null,
                SLogComponent.KINDS.keySet().stream().sorted().toArray(), "sensor");
        if (kind == null) {
            throw new ReflectiveOperationException("cancelled");
        }
        Logical log = SLogComponent.KINDS.get(kind).getConstructor().newInstance();
        log.setProperty("ID", new CvtLong(getDocument().getLogicalManager().getLastID(500) + 1));
        log.setProperty("AutoName", new CvtBool(true));
        log.updateAutoname();
        return log;
    }
}
