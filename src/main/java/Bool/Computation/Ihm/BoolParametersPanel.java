package Bool.Computation.Ihm;

import Cvt.Box.BoxDialogEXPanel;
import Cvt.Document;
import Cvt.Res.ResCvt;

import Util.Appl.Option.OptionsToolsInterface;
import Util.Exception.DialogException;
import Util.Swing.CvtTimeSelectionPanel;
import Util.Swing.GBC;

import java.awt.GridBagConstraints;

import javax.swing.JLabel;

/**
 * The parameters of the computations of a Boolean document: its times (option "Aralia"/"Times"),
 * chosen in a CvtTimeSelectionPanel whose "..." details them law by law.
 */
public class BoolParametersPanel extends BoxDialogEXPanel {
    private final Document _doc;
    private CvtTimeSelectionPanel _times;
    /** the option as it was: the details write it while they are shown */
    private Object _oldTimes;

    public BoolParametersPanel(Document doc) {
        _doc = doc;
    }

    @Override
    public void doCreate() {
        _times = new CvtTimeSelectionPanel();
        _times.setAtDetailsSupplier(() -> _doc);
        _times.create(false, true);
        add(new JLabel(ResCvt.getString("DLG_PARAMS_TIMES")), new GBC(0, 0).setAnchor(GridBagConstraints.WEST).setInsets(5));
        add(_times, new GBC(0, 1).setFill(GridBagConstraints.HORIZONTAL).setWeight(100, 0));
    }

    @Override
    public void copyToCtrl() {
        _oldTimes = _doc.getDocOptions().getProperty("Aralia", "Times");
        _times.setComputeTimeSt((String) _oldTimes);
        _times.copyToCtrl();
    }

    @Override
    public void copyFromCtrl() throws DialogException {
        _times.copyFromCtrl();
        OptionsToolsInterface opt = _doc.getDocOptions();
        opt.setProperty("Aralia", "Times", _times.getComputeTimeSt());
        _doc.setModified(true);
    }

    @Override
    public void onCancel() {
        _doc.getDocOptions().setProperty("Aralia", "Times", _oldTimes);
    }
}
