/*
 * Completes with the logicals of every data type the document defines, followed by the functions
 * of its evaluation helper.
 */
package Cvt.Util.Swing.textComponent;

import Cvt.Logical.DataManager;
import Cvt.Logical.LogTypeDefine;

import Util.Swing.textComponent.TextCompletionProvider;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

/**
 * Offers the data of a document (the logicals of its data types) and the functions of its
 * expressions.
 */
public class ManagerCompletion implements TextCompletionProvider {
    private final DataManager _mng;
    private Map<Class, IntelliHintsHandler> _mapHints;

    public ManagerCompletion(DataManager mng) {
        _mng = mng;
    }

    @Override
    public Collection<Object> getCompletionList() {
        // Built anew at each call, so logicals added since the last call are offered.
        Collection<Object> list = new ArrayList<>();
        // Only the defines flagged as data contribute logicals.
        for (LogTypeDefine d : _mng.getLogTypeDefines())
            if (d.isData())
                list.addAll(_mng.logicals(d.getDataType()));
        list.addAll(_mng.getEvaluateHelper().getFunctions());
        return list;
    }

    @Override
    public Map<Class, IntelliHintsHandler> getMapIntelliHints() {
        // The hint handlers are created on first use and reused afterwards.
        if (_mapHints == null)
            _mapHints = createMapIntelliHints();
        return _mapHints;
    }
}
