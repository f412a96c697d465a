package Cvt.Util.Swing.table.filter;

import Cvt.Import.XMLHelperReader;
import Cvt.Res.ResCvt;

import Util.IO.IndentWriter;
import Util.Xml.XMLUtils;

import java.io.IOException;
import java.util.Map;

import javax.swing.JComboBox;
import javax.swing.RowFilter;
import javax.swing.table.TableModel;

import org.xml.sax.SAXParseException;

/**
 * A column filter comparing the cells with a value, by the action chosen in the combo; the value
 * is saved as the attribute "value".
 */
abstract class ColumnFilterValue extends AbstractColumnFilter {
    private final String[] _actionKeys;

    ColumnFilterValue(TableModel model, String... actionKeys) {
        super(model);
        _actionKeys = actionKeys;
        // init runs inside this constructor, before the subclass field initializers. A subclass
        // field with an explicit initializer would overwrite what initTypingField set.
        init();
    }

    ColumnFilterValue(ColumnFilterValue other) {
        super(other);
        _actionKeys = other._actionKeys;
        // The copy builds controls of its own instead of sharing the original's.
        init();
    }

    /** Makes the typing field; the combo is made by init. */
    protected abstract void initTypingField();

    /**
     * @return the value as it is saved
     */
    protected abstract String getValueText();

    /**
     * Takes the saved value.
     */
    protected abstract void setValueText(String txt);

    @Override
    protected void init() {
        String[] names = new String[_actionKeys.length];
        for (int i = 0; i < names.length; i++) {
            names[i] = getActionName(i);
        }
        _actionCombo = new JComboBox<>(names);
        initTypingField();
    }

    @Override
    public String getActionName(int actionIdx) {
        // A negative index (no action) gives an empty name. An index past the keys throws.
        return actionIdx < 0 ? "" : ResCvt.getString(_actionKeys[actionIdx]);
    }

    /** Keeps the rows whose cell of the column matches the filter. */
    @Override
    public RowFilter createRowFilter() {
        return new RowFilter<Object, Object>() {
            @Override
            public boolean include(Entry<?, ?> entry) {
                // _colIdx is read at each row, so a later change of column also applies to a row
                // filter already made.
                return matchFilter(entry.getValue(_colIdx));
            }
        };
    }

    @Override
    public void writeAttributXML(IndentWriter out) throws IOException {
        super.writeAttributXML(out);
        // The value is written under "value" in the form setValueText reads back.
        XMLUtils.writePropertyXML(out, "value", getValueText());
    }

    @Override
    public void readExternalXML(Map attribMap, XMLHelperReader helper) throws SAXParseException {
        super.readExternalXML(attribMap, helper);
        setValueText(helper.getAttribut(attribMap, "value"));
    }
}
