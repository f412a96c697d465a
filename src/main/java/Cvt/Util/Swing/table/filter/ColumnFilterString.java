/*
 * Filters a column of texts ignoring case, action 0 keeping the cells that contain the typed text
 * and action 1 those equal to it. The field text becomes _value only in verifyAndValidate and is
 * saved as is.
 */
package Cvt.Util.Swing.table.filter;

import javax.swing.JComponent;
import javax.swing.JTextField;
import javax.swing.table.TableModel;

/**
 * Filter of a column of texts: the cells containing, or equal to, the text typed (ignoring the
 * case).
 */
public class ColumnFilterString extends ColumnFilterValue {
    private String _value = "";
    /**
     * Left without initializer because initTypingField fills it while the superclass constructor
     * runs.
     */
    private JTextField _field;

    public ColumnFilterString() {
        this((TableModel) null);
    }

    public ColumnFilterString(TableModel model) {
        super(model, "FILTER_CONTAINS", "FILTER_EQUALS");
    }

    private ColumnFilterString(ColumnFilterString other) {
        super(other);
        _value = other._value;
    }

    @Override
    public ColumnFilterString clone() {
        return new ColumnFilterString(this);
    }

    @Override
    protected void initTypingField() {
        _field = new JTextField(10);
    }

    @Override
    public void copyToCtrl() {
        super.copyToCtrl();
        _field.setText(_value);
    }

    @Override
    public boolean matchFilter(Object value) {
        // A null cell counts as "". With the default empty value, action 0 keeps every row;
        // "World" keeps a cell "hello world" under action 0 but not under action 1.
        String txt = value == null ? "" : value.toString().toLowerCase();
        return _actionIdx == 0 ? txt.contains(_value.toLowerCase()) : txt.equals(_value.toLowerCase());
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
    public void verifyAndValidate() throws Util.Exception.DialogException {
        super.verifyAndValidate();
        _value = _field.getText();
    }

    @Override
    protected String getValueText() {
        return _value;
    }

    @Override
    protected void setValueText(String txt) {
        _value = txt;
    }

    @Override
    protected String getColumnFilterType() {
        return "string";
    }
}
