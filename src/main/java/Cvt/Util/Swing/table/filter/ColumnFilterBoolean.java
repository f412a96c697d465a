/*
 * Filters a column of Boolean cells by the action alone: action 0 keeps the cells equal to
 * Boolean.TRUE, action 1 those equal to Boolean.FALSE, so a null or non-Boolean cell is never
 * kept. There is no typing field, and the saved value text is derived from the action only.
 */
package Cvt.Util.Swing.table.filter;

import javax.swing.JComponent;
import javax.swing.table.TableModel;

/**
 * Filter of a column of check boxes: the rows checked, or not.
 */
public class ColumnFilterBoolean extends ColumnFilterValue {
    public ColumnFilterBoolean() {
        this((TableModel) null);
    }

    public ColumnFilterBoolean(TableModel model) {
        super(model, "FILTER_TRUE", "FILTER_FALSE");
    }

    private ColumnFilterBoolean(ColumnFilterBoolean other) {
        super(other);
    }

    @Override
    public ColumnFilterBoolean clone() {
        return new ColumnFilterBoolean(this);
    }

    /** The action says it all: there is nothing to type. */
    @Override
    protected void initTypingField() {
    }

    /**
     * Boolean.valueOf(...).equals(null) is false, so empty cells drop out under both actions.
     */
    @Override
    public boolean matchFilter(Object value) {
        return Boolean.valueOf(_actionIdx == 0).equals(value);
    }

    @Override
    public Object getMatchingValue() {
        return _actionIdx == 0;
    }

    @Override
    public JComponent getTypingField() {
        return null;
    }

    @Override
    protected String getValueText() {
        return String.valueOf(getMatchingValue());
    }

    @Override
    protected void setValueText(String txt) {
    }

    @Override
    protected String getColumnFilterType() {
        return "bool";
    }
}
