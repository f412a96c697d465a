/*
 * Lets the user choose an attribute's constraint kind (none, enumeration, interval or data type)
 * and edit it in a matching sub-panel. `doCreate` builds the three sub-panels plus an empty one,
 * all stacked in the same grid cell. `updatePanels` shows only the one matching the combo
 * selection. `copyToCtrl` initialises every sub-panel from the current constraint and adapts the
 * combo to the attribute domain. STRING is locked to enumeration and LOGICAL is locked to data
 * type. `copyFromCtrl` asks the selected sub-panel for its data and builds a new constraint, or
 * null when no kind is selected.
 */
package Cvt.Att.Box;

import Cvt.Att.AttDomain;
import Cvt.Att.Attribut;
import Cvt.Att.Constraint.AttConstraint;
import Cvt.Att.Constraint.AttConstraint.AttConstraintEnum;
import Cvt.Att.Constraint.AttConstraintDataType;
import Cvt.Att.Constraint.AttConstraintEnumerate;
import Cvt.Att.Constraint.AttConstraintInterval;
import Cvt.Box.BoxDialogEXPanel;
import Cvt.Logical.DataManager;
import Cvt.Res.ResCvt;

import Util.Exception.DialogException;
import Util.Swing.CvtJPanel;
import Util.Swing.GBC;

import java.awt.Dimension;
import java.awt.Font;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Box to edit the constraint of an attribut.
 */
public class PanelAttConstraints extends BoxDialogEXPanel {

    private DataManager _mng;
    private Attribut _log;
    /**
     * Constraint read in `init` and replaced by the result of `copyFromCtrl`; null means no
     * constraint.
     */
    private AttConstraint _constraint;
    private AttDomain _domain;

    // -------------------------------------------------------------------------
    private JComboBox _typeCtrl;
    private JPanel _emptyPanel;
    private PanelAttConstraintEnum _enumPanel;
    private PanelAttConstraintInterval _intervalPanel;
    private PanelAttConstraintDataType _dataTypesPanel;

    // -------------------------------------------------------------------------
    /**
     * Initialise la boite de dialogue
     */
    public void init(DataManager mng,
            Attribut log,
            AttConstraint constraint,
            AttDomain domain) {
        _mng = mng;
        _log = log;
        _constraint = constraint;
        _domain = domain;
    }

    // -------------------------------------------------------------------------
    /**
     * Les données travaillées par cette dialogue.
     */
    public AttConstraint getConstraint() {
        return _constraint;
    }

    // -------------------------------------------------------------------------
    /**
     * Creates the controls.
     */
    @Override
    public void doCreate() {
        _emptyPanel = new CvtJPanel();
        _enumPanel = new PanelAttConstraintEnum();
        _enumPanel.doCreate();
        _intervalPanel = new PanelAttConstraintInterval();
        _intervalPanel.doCreate();
        _dataTypesPanel = new PanelAttConstraintDataType();
        _dataTypesPanel.doCreate();

        // Prepends a null entry standing for "no constraint". For example, the enum values
        // [ENUMERATE, INTERVAL, DATATYPE] become [null, ENUMERATE, INTERVAL, DATATYPE].
        Object[] values = AttConstraint.AttConstraintEnum.values();
        Object[] withNoValue = new Object[values.length + 1];
        withNoValue[0] = null;
        for (int i = 0; i < values.length; i++) {
            withNoValue[i + 1] = values[i];
        }
        _typeCtrl = new JComboBox(withNoValue);
        // Each selection change swaps the visible sub-panel.
        _typeCtrl.addActionListener(e -> {
            updatePanels();
        });
        JLabel descLbl = new JLabel(ResCvt.getString("DLG_ATTRIBUT_CONSTRAINT_DESC"));
        Font f = new Font("Dialog", Font.PLAIN, 11);
        descLbl.setFont(f);

        int y = 0;
        add(descLbl, new GBC(0, y++, 2, 1).setFill(GBC.BOTH).setWeight(100, 0).setAnchor(GBC.NORTHWEST).setInsets(10));
        add(new JLabel(ResCvt.getString("DLG_ATTRIBUT_CONSTRAINT_TYPE")), new GBC(0, y).setFill(GBC.NONE).setWeight(0, 0).setAnchor(GBC.NORTHWEST).setInsets(2, 5, 5, 5));
        add(_typeCtrl, new GBC(1, y++).setFill(GBC.NONE).setWeight(100, 0).setInsets(0, 5, 5, 5));

        // The four panels share one grid cell; visibility alone decides which one is shown.
        add(_emptyPanel, new GBC(0, y, 2, 1).setFill(GBC.BOTH).setWeight(100, 100).setAnchor(GBC.NORTHWEST).setInsets(5));
        add(_enumPanel, new GBC(0, y, 2, 1).setFill(GBC.BOTH).setWeight(100, 100).setAnchor(GBC.NORTHWEST).setInsets(5));
        add(_intervalPanel, new GBC(0, y, 2, 1).setFill(GBC.BOTH).setWeight(100, 100).setAnchor(GBC.NORTHWEST).setInsets(5));
        add(_dataTypesPanel, new GBC(0, y, 2, 1).setFill(GBC.BOTH).setWeight(100, 100).setAnchor(GBC.NORTHWEST).setInsets(5));
    }

    /**
     * Width is fixed at 200 while the height still follows the layout.
     */
    @Override
    public Dimension getPreferredSize() {
        Dimension dim = super.getPreferredSize();
        return new Dimension(200, dim.height);
    }

    private void updatePanels() {
        Object item = _typeCtrl.getSelectedItem();
        // Each sub-panel is visible only when its kind is selected, and a null selection shows the
        // empty panel.
        _emptyPanel.setVisible(item == null);
        _enumPanel.setVisible(item == AttConstraintEnum.ENUMERATE);
        _intervalPanel.setVisible(item == AttConstraintEnum.INTERVAL);
        _dataTypesPanel.setVisible(item == AttConstraintEnum.DATATYPE);
        revalidate();
        // Resizes the enclosing box to fit the newly shown sub-panel.
        packParentBox();
    }

    /**
     * Copies the model into the controls.
     */
    @Override
    public void copyToCtrl() {
        // Every sub-panel is fed the same constraint whatever its kind. The enum and data type
        // panels fall back to an empty list and to the first candidate type when it is not theirs.
        _enumPanel.init(_mng, _log, _constraint, _domain);
        _enumPanel.copyToCtrl();
        _intervalPanel.init(_mng, _constraint);
        _intervalPanel.copyToCtrl();
        _dataTypesPanel.init(_mng, _constraint);
        _dataTypesPanel.copyToCtrl();

        //On adapte la liste d'item du domaine de l'attribut.
        if (_domain != AttDomain.LOGICAL) {
            if (_typeCtrl.getModel().getSize() > 3) {
                _typeCtrl.removeItem(AttConstraintEnum.DATATYPE);
            }
        } else {
            if (_typeCtrl.getModel().getSize() <= 3) {
                _typeCtrl.addItem(AttConstraintEnum.DATATYPE);
            }
        }

        //On positionne la valeur.
        _typeCtrl.setEnabled(true);
        // STRING attributes are forced to enumeration and LOGICAL attributes to data type; both
        // leave the combo disabled.
        if (_domain == AttDomain.STRING) {
            _typeCtrl.setSelectedItem(AttConstraintEnum.ENUMERATE);
            _typeCtrl.setEnabled(false);
        } else if (_domain == AttDomain.LOGICAL) {
            _typeCtrl.setSelectedItem(AttConstraintEnum.DATATYPE);
            _typeCtrl.setEnabled(false);
        } else {
            if (_constraint == null) {
                _typeCtrl.setSelectedItem(null);
            } else {
                _typeCtrl.setSelectedItem(_constraint.getAttConstraintEnum());
            }
            _typeCtrl.setEnabled(true);
        }

        // Runs once more after the selection is settled so visibility matches the final item.
        updatePanels();
    }

    /**
     * Copies the controls data into the model.
     */
    @Override
    public void copyFromCtrl() throws DialogException {
        // Stays null when no kind is selected, which clears the constraint.
        AttConstraint newCstr = null;
        Object item = _typeCtrl.getSelectedItem();
        if (item == AttConstraintEnum.ENUMERATE) {
            // A sub-panel's `copyFromCtrl` may throw DialogException; `_constraint` is assigned
            // last, so it is then left unchanged.
            _enumPanel.copyFromCtrl();
            newCstr = new AttConstraintEnumerate(_enumPanel.getDatas());
        } else if (item == AttConstraintEnum.INTERVAL) {
            _intervalPanel.copyFromCtrl();
            newCstr = new AttConstraintInterval(_intervalPanel.minValue, _intervalPanel.minInclude,
                    _intervalPanel.maxValue, _intervalPanel.maxInclude);
        } else if (item == AttConstraintEnum.DATATYPE) {
            _dataTypesPanel.copyFromCtrl();
            newCstr = new AttConstraintDataType(_dataTypesPanel.getDataType().Int());
        }
        // the table's command asks whether the values the new constraint refuses are removed
        _constraint = newCstr;
    }

    /**
     * Called when the dialog is cancelled.
     */
    @Override
    public void onCancel() {
        //Do nothing
    }
}
