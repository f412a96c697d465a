package Cvt.Util.Swing;

import Cvt.Logical.DataManager;

import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractListModel;
import javax.swing.ComboBoxModel;

/**
 * The names of the logicals of a type of a manager, as the items of a combo box; read from the
 * manager each time, so they follow its changes.
 */
public class CvtComboModelLog extends AbstractListModel<Object> implements ComboBoxModel<Object> {
    private static final long serialVersionUID = 1L;

    /**
     * Not serialized: null after deserialization until setManager is called.
     */
    private transient DataManager _mng;
    private final boolean _sorted;
    private final int _type;
    private Object _selected;

    /**
     * @param sorted true for the names in alphabetical order, else in the order of the manager
     */
    public CvtComboModelLog(DataManager mng, boolean sorted, int type) {
        _mng = mng;
        _sorted = sorted;
        _type = type;
    }

    public DataManager getDataManager() {
        return _mng;
    }

    public void setManager(DataManager mng) {
        _mng = mng;
        // The -1 range tells listeners that the whole content may have changed.
        fireContentsChanged(this, -1, -1);
    }

    private List<String> getNames() {
        List<String> names = new ArrayList<>();
        // A logical without a Name shows as "null".
        _mng.collect(_type).forEach(log -> names.add(String.valueOf(log.getProperty("Name"))));
        if (_sorted) {
            // Case is ignored: "b" sorts between "A" and "C".
            names.sort(String.CASE_INSENSITIVE_ORDER);
        }
        return names;
    }

    @Override
    public int getSize() {
        // Every call collects the names from the manager again.
        return getNames().size();
    }

    @Override
    public Object getElementAt(int index) {
        return getNames().get(index);
    }

    @Override
    public void setSelectedItem(Object item) {
        // Any item is accepted, also one that is not among the names.
        _selected = item;
        fireContentsChanged(this, -1, -1);
    }

    @Override
    public Object getSelectedItem() {
        return _selected;
    }
}
