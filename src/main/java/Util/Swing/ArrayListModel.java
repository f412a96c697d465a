/*
 * Swing list model backed by an internal ArrayList. clear and setList change the list and then
 * fire the matching removal or addition events, so attached lists repaint.
 */
package Util.Swing;

import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractListModel;

/**
 * A list model holding a list.
 */
public class ArrayListModel<E> extends AbstractListModel<E> {
    private static final long serialVersionUID = 1L;

    private final List<E> _list = new ArrayList<>();

    @Override
    public int getSize() {
        return _list.size();
    }

    @Override
    public E getElementAt(int index) {
        return _list.get(index);
    }

    public E get(int index) {
        return _list.get(index);
    }

    public void clear() {
        int size = _list.size();
        _list.clear();
        // No event is fired for an empty list; with 3 entries, the removed interval is 0 to 2.
        if (size > 0) {
            fireIntervalRemoved(this, 0, size - 1);
        }
    }

    /**
     * Shows the entries of the list instead of those shown.
     */
    public void setList(List<E> list) {
        clear();
        // The entries are copied in, so later changes to the given list are not seen by the model.
        _list.addAll(list);
        if (!list.isEmpty()) {
            fireIntervalAdded(this, 0, list.size() - 1);
        }
    }
}
