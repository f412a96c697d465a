/*
 * Lets the user pick one data type for a data type constraint. `init` builds the candidate list
 * from the manager's logical types. A type is kept only if it has a non-blank name and either is
 * data or has a logical class assignable to `LogNode`. `init` also picks the starting type: the
 * constraint's stored one if it is a data type constraint, otherwise the first candidate.
 * `copyToCtrl` loads the candidates into the combo, whose renderer shows type names. Selection
 * changes and `copyFromCtrl` write the chosen id back into `_dataType`. The expected call order is
 * `doCreate`, then `init`, then `copyToCtrl`.
 */
package Cvt.Att.Box;

import Cvt.Att.Constraint.AttConstraint;
import Cvt.Att.Constraint.AttConstraintDataType;
import Cvt.Box.BoxDialogEXPanel;
import Cvt.Logical.DataManager;
import Cvt.Logical.LogNode;
import Cvt.Res.ResCvt;
import Cvt.Util.Swing.CvtDefaultListCellRenderer;

import Util.Bean.CvtLong;
import Util.Exception.DialogException;
import Util.Swing.GBC;

import java.awt.Component;
import java.util.LinkedHashSet;
import java.util.Set;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;

public class PanelAttConstraintDataType extends BoxDialogEXPanel {

    private DataManager _mng;
    private Integer[] _dataTypesInCB;
    private CvtLong _dataType;
    private JComboBox<Integer> _comboDataType;

    @Override
    public void doCreate() {
        var dataTypeLabel = new JLabel(ResCvt.getString("GLOBAL_DATA") + ":");
        _comboDataType = new JComboBox<>();
        _comboDataType.setRenderer(new CvtDefaultListCellRenderer() {
            @Override
            public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
                JLabel comp = (JLabel) super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
                // Values that are not Integer, such as null when nothing is selected, keep the
                // default text; Integer ids are displayed by their manager type name.
                if (value instanceof Integer datatype) {
                    comp.setText(_mng.getTypeName(datatype));
                }
                return comp;
            }

        });
        // Keeps `_dataType` in step with each selection change, so `getDataType` already reflects
        // the user's choice before `copyFromCtrl` runs.
        _comboDataType.addActionListener(e -> {
            _dataType = new CvtLong(_comboDataType.getSelectedItem());
        });

        add(dataTypeLabel, new GBC(0, 0).setAnchor(GBC.WEST).setInsets(10).setFill(GBC.NONE).setWeight(0, 0));
        add(_comboDataType, new GBC(1, 0).setAnchor(GBC.NORTHWEST).setInsets(10).setWeight(100, 0));

    }

    public void init(DataManager mng, AttConstraint attConstraint) {
        _mng = mng;
        //On prépare la liste des datatypes possibles
        Set<Integer> dataTypes = new LinkedHashSet<>();
        for (int datatype : mng.getTypesLogical()) {
            String typeName = mng.getTypeName(datatype);
            if (typeName != null && !typeName.isBlank()) {
                if (mng.isData(datatype)
                        || (mng.getClassLog(datatype) != null
                        && LogNode.class.isAssignableFrom(mng.getClassLog(datatype)))) {
                    dataTypes.add(datatype);
                }
            }
        }
        _dataTypesInCB = dataTypes.toArray(new Integer[dataTypes.size()]);
        // An existing data type constraint reuses its stored `dataType` property object; any other
        // constraint, or null, defaults to the first candidate.
        if (attConstraint instanceof AttConstraintDataType) {
            _dataType = (CvtLong) attConstraint.getProperty("dataType");
        } else {
            _dataType = new CvtLong(_dataTypesInCB[0]);
        }
    }

    public CvtLong getDataType() {
        return _dataType;
    }

    @Override
    public void copyToCtrl() {
        _comboDataType.setModel(new DefaultComboBoxModel<>(_dataTypesInCB));
        if (_dataType != null) {
            // Selection is matched by Integer equality against the ids loaded from
            // `_dataTypesInCB`.
            _comboDataType.setSelectedItem(_dataType.Int());
        }
    }

    @Override
    public void copyFromCtrl() throws DialogException {
        _dataType = new CvtLong(_comboDataType.getSelectedItem());
    }
}
