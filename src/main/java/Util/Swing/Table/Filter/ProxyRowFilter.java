package Util.Swing.Table.Filter;

import javax.swing.RowFilter;

/**
 * A row filter of one column: it passes on to the filter it wraps.
 */
@SuppressWarnings({ "rawtypes", "unchecked" })
public class ProxyRowFilter extends RowFilter {
    private final RowFilter _filter;
    /** the column filtered */
    private final int _colIdx;

    public ProxyRowFilter(RowFilter filter, int colIdx) {
        _filter = filter;
        _colIdx = colIdx;
    }

    @Override
    public boolean include(Entry entry) {
        // Each entry is kept or dropped as the wrapped filter decides.
        return _filter.include(entry);
    }
}
