/*
 * Filters a column of enum cells against one constant chosen in a combo built from the enum's
 * constants: action 0 keeps the cells identical to it, action 1 all others. The combo selection
 * reaches _value only in verifyAndValidate, and copyToCtrl pushes _value back into the combo. The
 * value is saved by constant name, and a plain enum also saves its class name.
 */
package Cvt.Util.Swing.table.filter;

import Cvt.Logical.CvtDomain;

import Util.IO.IndentWriter;
import Util.Math.CvtDimension;
import Util.Xml.XMLUtils;

import java.io.IOException;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.table.TableModel;

/**
 * Filter of a column of enum values: the cells equal to, or different from, the value chosen.
 */
@SuppressWarnings({ "rawtypes", "unchecked" })
public class ColumnFilterEnum extends ColumnFilterValue {
    private final Class<? extends Enum> _enumClass;
    private Enum _value;
    private JComboBox _field;

    public ColumnFilterEnum(Class<? extends Enum> enumClass) {
        this(null, enumClass);
    }

    public ColumnFilterEnum(TableModel model, Class<? extends Enum> enumClass) {
        super(model, "FILTER_EQUALS", "FILTER_DIFFERS");
        _enumClass = enumClass;
        // The enum must have at least one constant: its first one is the starting value.
        _value = enumClass.getEnumConstants()[0];
        _field = new JComboBox(enumClass.getEnumConstants());
    }

    // Goes through the public constructor rather than super(other), so the copy gets its own
    // combo; the column, action and value are then copied by hand.
    private ColumnFilterEnum(ColumnFilterEnum other) {
        this(other.getModel(), other._enumClass);
        _colIdx = other._colIdx;
        _actionIdx = other._actionIdx;
        _value = other._value;
    }

    @Override
    public ColumnFilterEnum clone() {
        return new ColumnFilterEnum(this);
    }

    /** The combo of the values is made by the constructor, which knows the enum. */
    @Override
    protected void initTypingField() {
    }

    @Override
    public void copyToCtrl() {
        super.copyToCtrl();
        _field.setSelectedItem(_value);
    }

    @Override
    public boolean matchFilter(Object value) {
        // Identity is enough for enum constants. Under action 1 a null cell differs from any
        // value, so it is kept.
        return (_actionIdx == 0) == (_value == value);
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
        _value = (Enum) _field.getSelectedItem();
    }

    @Override
    protected String getValueText() {
        return _value.name();
    }

    @Override
    protected void setValueText(String txt) {
        // Enum.valueOf throws IllegalArgumentException for a name the enum does not have.
        _value = Enum.valueOf(_enumClass, txt);
    }

    /** The enums read back without their class are written with a type of their own. */
    @Override
    protected String getColumnFilterType() {
        return _enumClass == CvtDimension.class ? "dimension" : _enumClass == CvtDomain.class ? "domain" : "enum";
    }

    @Override
    public void writeAttributXML(IndentWriter out) throws IOException {
        super.writeAttributXML(out);
        if ("enum".equals(getColumnFilterType())) {
            XMLUtils.writePropertyXML(out, "class", _enumClass.getName());
        }
    }
}
