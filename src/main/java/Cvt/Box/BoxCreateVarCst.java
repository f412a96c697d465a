/*
 * Dialog for the name, value, define, domain and dimension of a variable or a constant, exchanged
 * through public fields. The caller sets the fields, copyToCtrl shows them, and copyFromCtrl
 * writes them back only once both the name and the value are accepted. The controls are built on
 * the first display only, so the same box can be shown again. The unit is a read-only label,
 * hidden unless setShowUnit(true) is called before display.
 */
package Cvt.Box;

import Cvt.Document;
import Cvt.Logical.CvtDomain;
import Cvt.Res.ResCvt;

import Util.BoxDialog.BoxDialogEX;
import Util.Exception.DialogException;
import Util.Logging.GRIFMessages;
import Util.Math.CvtDimension;
import Util.Math.CvtUnit;
import Util.Math.NoUnit;
import Util.Swing.CvtJPanel;
import Util.Swing.GBC;

import java.awt.GridBagConstraints;
import java.awt.Window;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * Dialog creating a variable or a constant: its name, value, define, domain and dimension. The
 * caller sets the public fields, which are read back after OK; a field marked disabled can't be
 * changed.
 */
@SuppressWarnings("serial")
public class BoxCreateVarCst extends BoxDialogEX {
    /**
     * True for a constant; read back from the checkbox on OK.
     */
    public boolean _typeCst;
    /**
     * The disable flags only grey out their controls, and copyFromCtrl still reads those controls
     * back.
     */
    public boolean _typeDisable;
    public boolean _nameDisable;
    public boolean _domainDisable;
    public CvtDomain _domain = CvtDomain.FLOAT;
    public CvtDimension _dim = CvtDimension.OTHER;
    /**
     * Shown only; null or NoUnit.NO_UNIT shows an empty label, and the field is never written
     * back.
     */
    public CvtUnit _unit;
    /** the document the name is checked against */
    public Document _doc;
    public String _name = "";
    public String _define;
    /**
     * NaN shows an empty field, but OK with an empty field fails to parse and is refused.
     */
    public double _value;

    /**
     * Read in copyToCtrl, so it must be set before the box is shown.
     */
    private boolean _showUnit = false;

    private CvtJPanel _panel;
    private JCheckBox _typeCtrl;
    private JTextField _nameCtrl;
    private JTextField _valueCtrl;
    private JTextField _defineCtrl;
    private JComboBox<CvtDomain> _domainCtrl;
    private JComboBox<CvtDimension> _dimCtrl;
    private JLabel _unitCtrl;

    public BoxCreateVarCst(Window parent) {
        super(parent);
    }

    /**
     * @param show true to show the unit of the constant
     */
    public void setShowUnit(boolean show) {
        _showUnit = show;
    }

    /**
     * Label in column 0 and control in column 1, which takes the extra width.
     */
    private void addRow(int row, String key, java.awt.Component ctrl) {
        _panel.add(new JLabel(ResCvt.getString(key)), new GBC(0, row).setAnchor(GridBagConstraints.WEST).setInsets(2));
        _panel.add(ctrl, new GBC(1, row).setFill(GridBagConstraints.HORIZONTAL).setWeight(100, 0).setInsets(2));
    }

    @Override
    protected void doCreate() {
        // Already built: showing the box again must not add the controls twice.
        if (_panel != null) {
            return;
        }
        _panel = new CvtJPanel();
        _typeCtrl = new JCheckBox(ResCvt.getString("GLOBAL_CONSTANT"));
        // The checkbox sits in the control column of row 0 and has no label of its own.
        _panel.add(_typeCtrl, new GBC(1, 0).setAnchor(GridBagConstraints.WEST).setInsets(2));
        addRow(1, "GLOBAL_NAME", _nameCtrl = new JTextField(20));
        addRow(2, "GLOBAL_VALUE", _valueCtrl = new JTextField(20));
        addRow(3, "GLOBAL_DEFINE", _defineCtrl = new JTextField(20));
        addRow(4, "GLOBAL_DOMAIN", _domainCtrl = new JComboBox<>(CvtDomain.values()));
        addRow(5, "GLOBAL_DIMENSION", _dimCtrl = new JComboBox<>(CvtDimension.values()));
        addRow(6, "GLOBAL_UNIT", _unitCtrl = new JLabel());
        classicInit(_panel);
    }

    @Override
    protected void copyToCtrl() {
        _typeCtrl.setSelected(_typeCst);
        _typeCtrl.setEnabled(!_typeDisable);
        _nameCtrl.setText(_name);
        _nameCtrl.setEnabled(!_nameDisable);
        _valueCtrl.setText(Double.isNaN(_value) ? "" : String.valueOf(_value));
        _defineCtrl.setText(_define == null ? "" : _define);
        _domainCtrl.setSelectedItem(_domain);
        _domainCtrl.setEnabled(!_domainDisable);
        _dimCtrl.setSelectedItem(_dim);
        _unitCtrl.setText(_unit == null || _unit == NoUnit.NO_UNIT ? "" : _unit.toString());
        _unitCtrl.setVisible(_showUnit);
        // Packed after the unit label's visibility is set, so the window fits the rows actually
        // shown.
        pack();
    }

    @Override
    protected void copyFromCtrl() throws DialogException {
        String name = _nameCtrl.getText().trim();
        GRIFMessages msgs = new GRIFMessages();
        // The name is checked only when a document is set; without one any name, even empty, is
        // accepted.
        if (_doc != null && !_doc.getLogicalManager().verifyName(msgs, 100, name)) {
            throw new DialogException(msgs.getMessages(), _nameCtrl);
        }
        double value;
        // Leading and trailing spaces are ignored: " 1e3 " gives 1000.0, and "abc" is refused with
        // the value field named in the error.
        try {
            value = Double.parseDouble(_valueCtrl.getText().trim());
        } catch (NumberFormatException e) {
            throw new DialogException(ResCvt.msgFormat("VERIFY_VALUE_NOT_NUMBER_MF", _valueCtrl.getText()), _valueCtrl);
        }
        // Fields are assigned only after both checks pass, so a refused entry leaves the previous
        // values in place.
        _typeCst = _typeCtrl.isSelected();
        _name = name;
        _value = value;
        // An empty define is stored as "", not null.
        _define = _defineCtrl.getText().trim();
        _domain = (CvtDomain) _domainCtrl.getSelectedItem();
        _dim = (CvtDimension) _dimCtrl.getSelectedItem();
    }
}
