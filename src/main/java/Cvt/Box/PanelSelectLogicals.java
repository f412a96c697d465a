/*
 * Panel that lists the logicals of some types accepted by a filter and keeps the chosen ones in
 * _selected. init fills the list and setSelectedItems sets the choice. copyToCtrl selects those of
 * the chosen logicals that are present in the list, and copyFromCtrl reads the selection back when
 * the dialog is accepted.
 */
package Cvt.Box;

import Cvt.Logical.DataManager;
import Cvt.Logical.Logical;

import Util.Exception.DialogException;
import Util.Filter;
import Util.Swing.GBC;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

/**
 * Chooses logicals of some types in a list (those the filter allows).
 */
public class PanelSelectLogicals extends BoxDialogEXPanel implements IPanelSelectLogicals {
    private final DefaultListModel<Logical> _model = new DefaultListModel<>();
    private final JList<Logical> _list = new JList<>(_model);
    private List<Logical> _selected = new ArrayList<>();

    public PanelSelectLogicals(boolean multiple) {
        // Multiple allows any number of ranges; otherwise one logical at a time.
        _list.setSelectionMode(multiple ? ListSelectionModel.MULTIPLE_INTERVAL_SELECTION : ListSelectionModel.SINGLE_SELECTION);
    }

    /**
     * Lists the logicals of the types that the filter allows (all when it is null).
     */
    public void init(DataManager mng, int[] types, Filter filter) {
        // Cleared so that a second init replaces the list instead of adding to it.
        _model.clear();
        for (Iterator<? extends Logical> it = mng.iterator(types); it.hasNext();) {
            Logical log = it.next();
            // A null filter keeps every logical of the types.
            if (filter == null || filter.matchFilter(log))
                _model.addElement(log);
        }
    }

    @Override
    public void setSelectedItems(Collection items) {
        // Copied, so later changes to the caller's collection do not change the choice.
        _selected = items == null ? new ArrayList<>() : new ArrayList<>(items);
    }

    public List<Logical> getSelectedItems() {
        return _selected;
    }

    @Override
    public void doCreate() {
        add(new JScrollPane(_list), new GBC(0, 0).setFill(GBC.BOTH).setWeight(100, 100).setInsets(5));
    }

    @Override
    public void copyToCtrl() {
        _list.clearSelection();
        for (Logical log : _selected) {
            // Chosen logicals missing from the list are skipped.
            int i = _model.indexOf(log);
            if (i >= 0)
                _list.addSelectionInterval(i, i);
        }
    }

    @Override
    public void copyFromCtrl() throws DialogException {
        // Replaced by the selected values in list order.
        _selected = _list.getSelectedValuesList();
    }
}
