package Cvt.Action;

import java.util.LinkedHashMap;

/**
 * The actions of a program by their key (those of its plugins...).
 */
public class GrifActionMap extends LinkedHashMap<String, GrifAbstractAction> {
    private static final long serialVersionUID = 1L;

    public void addAction(String key, GrifAbstractAction action) {
        // A key already present gets the new action but keeps its insertion position in the
        // LinkedHashMap.
        put(key, action);
    }
}
