package Cvt.Util.Swing.table.filter;

import Cvt.Res.ResCvt;

import Util.Exception.DialogException;

import javax.swing.JComponent;
import javax.swing.JTextField;
import javax.swing.table.TableModel;

/**
 * Filter of a column of numbers: equal, different, less, greater than the value typed.
 */
public class ColumnFilterNumber extends ColumnFilterValue {
    protected double _value = 0;
    /**
     * No initializer: initTypingField sets this field while the superclass constructor runs,
     * before field initializers, and an initializer here would reset it to null.
     */
    private JTextField _field;

    public ColumnFilterNumber() {
        this((TableModel) null);
    }

    public ColumnFilterNumber(TableModel model) {
        super(model, "FILTER_EQUALS", "FILTER_DIFFERS", "FILTER_LESS", "FILTER_GREATER");
    }

    protected ColumnFilterNumber(ColumnFilterNumber other) {
        super(other);
        _value = other._value;
    }

    @Override
    public ColumnFilterNumber clone() {
        return new ColumnFilterNumber(this);
    }

    @Override
    protected void initTypingField() {
        _field = new JTextField(10);
    }

    @Override
    public void copyToCtrl() {
        super.copyToCtrl();
        _field.setText(getValueText());
    }

    /**
     * @return the number of the cell, null when it holds none
     */
    protected Double toDouble(Object value) {
        return value instanceof Number ? ((Number) value).doubleValue() : null;
    }

    @Override
    public boolean matchFilter(Object value) {
        Double d = toDouble(value);
        if (d == null) {
            return false;
        }
        // Double.compare orders -0.0 below 0.0 and NaN above every number. Example: cell 3 with
        // value 5 gives cmp < 0, kept only by the less action (index 2).
        int cmp = Double.compare(d, _value);
        switch (_actionIdx) {
        case 0:
            return cmp == 0;
        case 1:
            return cmp != 0;
        case 2:
            return cmp < 0;
        default:
            return cmp > 0;
        }
    }

    @Override
    public Object getMatchingValue() {
        return _value;
    }

    @Override
    public JComponent getTypingField() {
        return _field;
    }

    @Override
    public void verifyAndValidate() throws DialogException {
        super.verifyAndValidate();
        try {
            // Surrounding spaces are ignored, so " 12.5 " gives 12.5; text that is not a number
            // leaves _value unchanged and raises a DialogException naming the field.
            _value = Double.parseDouble(_field.getText().trim());
        } catch (NumberFormatException e) {
            throw new DialogException(ResCvt.msgFormat("VERIFY_VALUE_NOT_NUMBER_MF", _field.getText()), _field);
        }
    }

    @Override
    protected String getValueText() {
        return String.valueOf(_value);
    }

    @Override
    protected void setValueText(String txt) {
        _value = Double.parseDouble(txt);
    }

    @Override
    protected String getColumnFilterType() {
        return "number";
    }
}
