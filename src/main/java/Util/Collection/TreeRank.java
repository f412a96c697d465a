package Util.Collection;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * A list kept sorted by a comparator, read by rank.
 */
public class TreeRank {
    private final Comparator _comparator;
    private final List<Object> _list = new ArrayList<>();

    public TreeRank(Comparator comparator) {
        _comparator = comparator;
    }

    public void clear() {
        _list.clear();
    }

    /**
     * Inserts the object at its rank, after those it equals.
     */
    @SuppressWarnings("unchecked")
    public void add(Object o) {
        int i = Collections.binarySearch(_list, o, _comparator);
        // A negative result encodes the insertion point as -i-1.
        if (i < 0)
            i = -i - 1;
        // binarySearch may land on any equal element, so stepping past all the equal ones keeps
        // insertion order among ties.
        while (i < _list.size() && _comparator.compare(_list.get(i), o) == 0)
            i++;
        _list.add(i, o);
    }

    public int size() {
        return _list.size();
    }

    public Object get(int rank) {
        return _list.get(rank);
    }
}
