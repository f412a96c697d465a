package Cvt.Ctrl;

import Cvt.Logical.DataManager;
import Cvt.Logical.Logical;
import Cvt.Res.ResCvt;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.AbstractListModel;
import javax.swing.ComboBoxModel;

/**
 * The logicals of some types of a data manager, to choose one in a combo.
 */
public class DataComboBoxModel extends AbstractListModel<Object> implements ComboBoxModel<Object> {
    private final int[] _types;
    private final List<Logical> _logs = new ArrayList<>();
    private DataManager _mng;
    private Object _selected;
    /** the entry standing for no logical, told by identity */
    private final Object _noValue = new Object() {
        @Override
        public String toString() {
            return ResCvt.getString("GLOBAL_NO_VALUE");
        }
    };

    public DataComboBoxModel(DataManager mng, int... types) {
        _types = types;
        setManager(mng);
    }

    public DataManager getDataManager() {
        return _mng;
    }

    /**
     * Shows the logicals of the manager, read again; null shows none.
     */
    public void setManager(DataManager mng) {
        _mng = mng;
        _logs.clear();
        if (mng != null)
            for (Iterator<? extends Logical> it = mng.iterator(_types); it.hasNext();)
                _logs.add(it.next());
        // The indexes -1, -1 tell the listeners the whole list may have changed.
        fireContentsChanged(this, -1, -1);
    }

    @Override
    public int getSize() {
        return _logs.size();
    }

    @Override
    public Object getElementAt(int index) {
        return _logs.get(index);
    }

    /**
     * @return the logical of the entry, null for an entry that is no logical
     */
    public Logical getLogicalAt(int index) {
        return _logs.get(index);
    }

    /**
     * @return the entry standing for no logical
     */
    public Object getNoValue() {
        return _noValue;
    }

    @Override
    public Object getSelectedItem() {
        return _selected;
    }

    /**
     * Tells the listeners only when the selection changes.
     */
    @Override
    public void setSelectedItem(Object item) {
        // Objects.equals takes null, so choosing nothing twice also fires nothing.
        if (java.util.Objects.equals(_selected, item))
            return;
        _selected = item;
        fireContentsChanged(this, -1, -1);
    }
}
