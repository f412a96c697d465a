/*
 * Completes with the distinct non-empty texts that the logicals of one data type hold under the
 * given property keys, in sorted order.
 */
package Cvt.Util.Swing.textComponent;

import Cvt.Logical.DataManager;
import Cvt.Logical.Logical;

import Util.Swing.textComponent.TextCompletionProvider;

import java.util.Collection;
import java.util.Map;
import java.util.TreeSet;

/**
 * Offers the texts the logicals of a type already hold in some properties.
 */
public class PropStringCompletion implements TextCompletionProvider {
    private final DataManager _mng;
    private final int _dataType;
    private final String[] _propKeys;
    private Map<Class, IntelliHintsHandler> _mapHints;

    public PropStringCompletion(DataManager mng, int dataType, String[] propKeys) {
        _mng = mng;
        _dataType = dataType;
        _propKeys = propKeys;
    }

    @Override
    public Collection<Object> getCompletionList() {
        // The TreeSet sorts the texts and keeps each once: two logicals holding "Paris" give one
        // entry.
        Collection<Object> list = new TreeSet<>();
        // Null and empty property values are skipped; the others are added by their toString text.
        for (Logical log : _mng.collect(_dataType))
            for (String key : _propKeys)
                if (log.getProperty(key) != null && !log.getProperty(key).toString().isEmpty())
                    list.add(log.getProperty(key).toString());
        return list;
    }

    @Override
    public Map<Class, IntelliHintsHandler> getMapIntelliHints() {
        if (_mapHints == null)
            _mapHints = createMapIntelliHints();
        return _mapHints;
    }
}
