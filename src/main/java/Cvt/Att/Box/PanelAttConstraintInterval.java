/*
 * Edits the four bounds of an interval constraint. The public fields hold the bounds: `init` loads
 * them from an interval constraint, `copyToCtrl` shows them in the controls, and `copyFromCtrl`
 * reads them back and checks them. `doCreate` must run before either copy method, because the
 * controls are created there and stay null until then.
 */
package Cvt.Att.Box;

import Cvt.Att.Constraint.AttConstraint;
import Cvt.Att.Constraint.AttConstraintInterval;
import Cvt.Box.BoxDialogEXPanel;
import Cvt.Logical.DataManager;
import Cvt.Res.ResCvt;

import Util.Exception.DialogException;
import Util.Swing.CvtJTextField;
import Util.Swing.GBC;

import javax.swing.JCheckBox;
import javax.swing.JLabel;

/**
 * Edits an interval constraint: its minimum and maximum, each included or not.
 */
public class PanelAttConstraintInterval extends BoxDialogEXPanel {
    /**
     * These defaults (0 to 1, both ends included) stay in place when `init` gets null or any
     * constraint that is not an interval.
     */
    public double minValue = 0;
    public boolean minInclude = true;
    public double maxValue = 1;
    public boolean maxInclude = true;

    private CvtJTextField _minCtrl;
    private CvtJTextField _maxCtrl;
    private JCheckBox _minIncludeCtrl;
    private JCheckBox _maxIncludeCtrl;

    /**
     * Takes the bounds of the constraint when it is an interval.
     */
    public void init(DataManager mng, AttConstraint constraint) {
        if (constraint instanceof AttConstraintInterval) {
            // The casts assume the bounds are stored as boxed Double and Boolean, which the
            // `AttConstraintInterval` constructor does through autoboxing.
            minValue = (Double) constraint.getProperty("min");
            minInclude = (Boolean) constraint.getProperty("minInclude");
            maxValue = (Double) constraint.getProperty("max");
            maxInclude = (Boolean) constraint.getProperty("maxInclude");
        }
    }

    @Override
    public void doCreate() {
        _minCtrl = new CvtJTextField();
        _maxCtrl = new CvtJTextField();
        _minIncludeCtrl = new JCheckBox(ResCvt.getString("DLG_ATTRIBUT_INTERVAL_INCLUDED"));
        _maxIncludeCtrl = new JCheckBox(ResCvt.getString("DLG_ATTRIBUT_INTERVAL_INCLUDED"));
        // Row 0 holds the minimum's label, field and check box, and row 1 the maximum's. Only
        // column 1 has a weight (100), so it alone takes the extra width.
        add(new JLabel(ResCvt.getString("DLG_ATTRIBUT_INTERVAL_MIN")), new GBC(0, 0).setInsets(5).setAnchor(GBC.WEST));
        add(_minCtrl, new GBC(1, 0).setInsets(5).setFill(GBC.HORIZONTAL).setWeight(100, 0));
        add(_minIncludeCtrl, new GBC(2, 0).setInsets(5));
        add(new JLabel(ResCvt.getString("DLG_ATTRIBUT_INTERVAL_MAX")), new GBC(0, 1).setInsets(5).setAnchor(GBC.WEST));
        add(_maxCtrl, new GBC(1, 1).setInsets(5).setFill(GBC.HORIZONTAL).setWeight(100, 0));
        add(_maxIncludeCtrl, new GBC(2, 1).setInsets(5));
    }

    @Override
    public void copyToCtrl() {
        _minCtrl.setText(String.valueOf(minValue));
        _maxCtrl.setText(String.valueOf(maxValue));
        _minIncludeCtrl.setSelected(minInclude);
        _maxIncludeCtrl.setSelected(maxInclude);
    }

    /**
     * @throws DialogException when a bound is not a number, or the minimum is above the maximum
     */
    @Override
    public void copyFromCtrl() throws DialogException {
        // Each field is assigned as soon as it is read. If the maximum or the order check fails,
        // the fields already hold the values read before the failure.
        minValue = readBound(_minCtrl);
        maxValue = readBound(_maxCtrl);
        minInclude = _minIncludeCtrl.isSelected();
        maxInclude = _maxIncludeCtrl.isSelected();
        // Equal bounds pass whatever the check boxes say: min 2 and max 2 with both unchecked
        // raise no error.
        if (minValue > maxValue)
            throw new DialogException(ResCvt.getString("DLG_ATTRIBUT_INTERVAL_MIN_ABOVE_MAX"), _minCtrl);
    }

    private static double readBound(CvtJTextField ctrl) throws DialogException {
        try {
            // The trim lets " 3.5 " parse as 3.5. Any text that `Double.parseDouble` refuses
            // becomes a `DialogException` tied to that field.
            return Double.parseDouble(ctrl.getText().trim());
        } catch (NumberFormatException e) {
            throw new DialogException(ResCvt.msgFormat("VERIFY_VALUE_NOT_NUMBER_MF", ctrl.getText()), ctrl);
        }
    }
}
