package Bool.Computation.Ihm;

import Cvt.Box.BoxDialogEXPanel;
import Cvt.Document;
import Cvt.Option.OptionItemLawList;
import Cvt.Res.ResCvt;

import Util.Appl.Option.OptionsToolsInterface;
import Util.Exception.DialogException;
import Util.Swing.CvtTimeSelectionPanel;
import Util.Swing.GBC;

import java.awt.GridBagConstraints;

import javax.swing.JLabel;

/**
 * The parameters of the computations of a Boolean document: its times (option "Aralia"/"Times"),
 * chosen in a CvtTimeSelectionPanel whose "..." details them law by law, and the laws computed
 * ("Aralia"/"Law.List" of the law manager "Aralia").
 */
public class BoolParametersPanel extends BoxDialogEXPanel {
    private final Document _doc;
    private CvtTimeSelectionPanel _times;
    private final OptionItemLawList _laws = new OptionItemLawList("Aralia", 1, "DLG_PARAMS_LAWS", "Aralia", "Law.List", "Aralia");
    /** the option as it was: the details write it while they are shown */
    private Object _oldTimes;

    public BoolParametersPanel(Document doc) {
        _doc = doc;
    }

    @Override
    public void doCreate() {
        _times = new CvtTimeSelectionPanel();
        // The details get the document when they are opened, through this supplier.
        _times.setAtDetailsSupplier(() -> _doc);
        _times.create(false, true);
        add(new JLabel(ResCvt.getString("DLG_PARAMS_TIMES")), new GBC(0, 0).setAnchor(GridBagConstraints.WEST).setInsets(5));
        add(_times, new GBC(0, 1).setFill(GridBagConstraints.HORIZONTAL).setWeight(100, 0));
        _laws.initPanel();
        add(_laws.getPanel(), new GBC(0, 2).setFill(GridBagConstraints.HORIZONTAL).setWeight(100, 0).setInsets(5));
    }

    @Override
    public void copyToCtrl() {
        // Kept so onCancel can restore it, since the details may write this option while they are
        // shown.
        _oldTimes = _doc.getDocOptions().getProperty("Aralia", "Times");
        // The option must be a String. initDoc sets "", and reading a file gives the attribute
        // string.
        _times.setComputeTimeSt((String) _oldTimes);
        _times.copyToCtrl();
        _laws.getPropertyUtility().copyToCtrl(_doc.getDocOptions());
    }

    @Override
    public void copyFromCtrl() throws DialogException {
        _times.copyFromCtrl();
        OptionsToolsInterface opt = _doc.getDocOptions();
        // The times are written first, then the laws, and the document is marked modified even
        // when nothing changed.
        opt.setProperty("Aralia", "Times", _times.getComputeTimeSt());
        _laws.getPropertyUtility().copyFromCtrl(opt);
        _doc.setModified(true);
    }

    @Override
    public void onCancel() {
        // Only Times is restored. The laws are written only in copyFromCtrl, so cancel leaves them
        // as they were.
        _doc.getDocOptions().setProperty("Aralia", "Times", _oldTimes);
    }
}
