/*
 * Edits the list of allowed values of an enumeration constraint in a table with add, paste and
 * delete row actions. `init` takes the constraint's `values` list, or an empty list when the
 * constraint is absent or of another kind. `copyToCtrl` wraps that list in a table model built for
 * the attribute and its domain. `copyFromCtrl` rebuilds the list row by row. It parses each value
 * by domain, copies the description, and takes either the row colour or the attribute's default
 * style. A row with a missing or unparsable value is reported through `CvtJXTable.throwError`.
 */
package Cvt.Att.Box;

import Cvt.Att.AttDomain;
import Cvt.Att.Attribut;
import Cvt.Att.Constraint.AttConstraint;
import Cvt.Att.Constraint.AttConstraintEnumValue;
import Cvt.Att.Constraint.AttConstraintEnumerate;
import Cvt.Att.GRIFAttributes;
import Cvt.Box.BoxDialogEXPanel;
import Cvt.Logical.DataManager;
import Cvt.Res.ResCvt;
import Cvt.Util.Swing.table.CvtJXTable;
import Cvt.Util.Swing.table.CvtJXTablePanelSimple;
import Cvt.Util.Swing.table.CvtJXTablePanelSimpleActions;

import Util.Bean.CvtBool;
import Util.Bean.CvtFloat;
import Util.Bean.CvtLong;
import Util.Exception.DialogException;
import Util.Swing.GBC;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

/**
 * Box to edit an enumeration for an attribut.
 */
public class PanelAttConstraintEnum extends BoxDialogEXPanel {

    private Attribut _log;
    /**
     * Value list edited by the panel; `copyFromCtrl` replaces it with a new list rather than
     * changing the one read in `init`.
     */
    private List<AttConstraintEnumValue> _datas;
    private AttDomain _domain;
    private DataManager _mng;
    private CvtJXTablePanelSimple _listOfValuePanel;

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
        // A null constraint or one of another kind starts the table empty.
        if (constraint != null && constraint instanceof AttConstraintEnumerate) {
            AttConstraintEnumerate enumerate = (AttConstraintEnumerate) constraint;
            _datas = enumerate.getLstProperty("values", AttConstraintEnumValue.class);
        } else {
            _datas = new ArrayList<>();
        }
        _domain = domain;
    }

    // -------------------------------------------------------------------------
    /**
     * Les données travaillées par cette dialogue.
     */
    public List<AttConstraintEnumValue> getDatas() {
        return _datas;
    }

    // -------------------------------------------------------------------------
    /**
     * Creates the controls.
     */
    @Override
    public void doCreate() {
        _listOfValuePanel = new CvtJXTablePanelSimple();
        _listOfValuePanel.setWithButtons(true);
        _listOfValuePanel.setWithInfoBottom(false);
        // The actions reach the table through a supplier, so they act on the table the panel holds
        // when they are triggered.
        CvtJXTablePanelSimpleActions actions = new CvtJXTablePanelSimpleActions(() -> _listOfValuePanel.getTable());
        _listOfValuePanel.addAction(actions.createAddRowAction(), CvtJXTablePanelSimple.Align.RIGHT);
        _listOfValuePanel.addAction(actions.createPasteAction(), CvtJXTablePanelSimple.Align.RIGHT);
        _listOfValuePanel.addAction(actions.createDelRowAction(), CvtJXTablePanelSimple.Align.RIGHT);
        _listOfValuePanel.doCreate();
        add(_listOfValuePanel, new GBC(0, 0).setFill(GBC.BOTH).setWeight(100, 100).setInsets(2));
    }

    // -------------------------------------------------------------------------
    /**
     * Copies the model into the controls.
     */
    @Override
    public void copyToCtrl() {
        AttConstraintEnumTableModel model = new AttConstraintEnumTableModel();
        // May be null; the style branch in `copyFromCtrl` checks for that.
        GRIFAttributes grifAtt = GRIFAttributes.valueOf(_log);
        model.init(grifAtt, _domain, _datas);
        _listOfValuePanel.setModel(model);
    }

    /**
     * Copies the controls data into the model.
     */
    @Override

    public void copyFromCtrl() throws DialogException {
        CvtJXTable table = _listOfValuePanel.getTable();
        // Commits a cell still being edited so its typed value is read below.
        table.fireEditingStopped();
        AttConstraintEnumTableModel model = (AttConstraintEnumTableModel) table.getModel();

        // On verifie tout de meme pour tout recopier.
        _datas = new ArrayList<>();
        // `_datas` is refilled in table row order, one entry per valid row.
        GRIFAttributes grifAtt = GRIFAttributes.valueOf(_log);
        for (int i = 0; i < model.getRowCount(); i++) {
            Object data = model.getValueAt(i, AttConstraintEnumTableModel.COL_VALUE);
            Object desc = model.getValueAt(i, AttConstraintEnumTableModel.COL_DESC);
            Object col = model.getValueAt(i, AttConstraintEnumTableModel.COL_COLOR);
            // Because && binds tighter than ||, a null value is always rejected, while a blank
            // value is rejected only outside the STRING domain. For example, "" passes for STRING
            // but fails for INT.
            if (data == null || data.toString().isBlank() && _domain != AttDomain.STRING) {
                CvtJXTable.throwError(ResCvt.getString("DLG_MSG_VALUE_ERROR"), table, data, i, AttConstraintEnumTableModel.COL_VALUE);
                return;
            }
            AttConstraintEnumValue value = new AttConstraintEnumValue();
            try {
                // The cell text is parsed by domain: for INT, "12" gives CvtLong 12, and "1.5"
                // raises NumberFormatException. That error is reported on the value column of that
                // row. For FLOAT, "1.5" gives CvtFloat 1.5.
                switch (_domain) {
                    case BOOL: {
                        assert (false);
                        boolean val = Boolean.parseBoolean(data.toString());
                        value.setProperty("val", new CvtBool(val));
                        break;
                    }
                    case INT: {
                        int val = Integer.parseInt(data.toString());
                        value.setProperty("val", new CvtLong(val));
                        break;
                    }
                    case FLOAT: {
                        double val = Double.parseDouble(data.toString());
                        value.setProperty("val", new CvtFloat(val));
                        break;
                    }
                    case STRING: {
                        // STRING values are stored trimmed, so " red " becomes "red".
                        String val = data.toString().trim();
                        value.setProperty("val", val);
                    }
                }
            } catch (NumberFormatException e) {
                CvtJXTable.throwError(ResCvt.getString("DLG_MSG_VALUE_ERROR"), table, data, i, AttConstraintEnumTableModel.COL_VALUE);
                return;
            }
            value.setProperty("desc", desc);
            // When the attribute definition forbids editing enum value styles, the default shape
            // and text configurations are applied and the colour column is ignored. Otherwise the
            // row colour is cast to Color and used.
            if (grifAtt != null && !grifAtt.getDefine().isEnumValueStyleEditable()) {
                value.setConfiguration(grifAtt.getDefine().getEnumValueDefaultShapeConf());
                value.setConfiguration(grifAtt.getDefine().getEnumValueDefaultTextConf());
            } else {
                value.setColor((Color) col);
            }
            _datas.add(value);
        }
    }

    /**
     * Called when the dialog is cancelled.
     */
    @Override
    public void onCancel() {
        //Do nothing
    }
}
