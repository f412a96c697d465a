package Cvt.Law;

import Cvt.Res.ResCvt;

import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A family of laws (those of a computation engine), registered under its ID when it is made; the
 * subclasses add their laws.
 */
public class LawManager {
    /**
     * Shared by all managers and keyed by ID. A second manager with the same ID replaces the
     * first.
     */
    private static final Map<String, LawManager> _managers = new HashMap<>();
    /**
     * A signed integer ID, then everything between the first "(" and the last ")". Spaces around
     * both are allowed, and the parameters may span lines. " 2 ( a;b ) " gives "2" and " a;b ".
     */
    private static final Pattern LAW = Pattern.compile("\\s*(-?\\d+)\\s*\\((.*)\\)\\s*", Pattern.DOTALL);

    /** A law of the family: its texts and the default values of its parameters. */
    private static class LawDefine {
        final String _label;
        final String _desc;
        final List<String> _defaultParams;

        LawDefine(String label, String desc, List<String> defaultParams) {
            _label = label;
            _desc = desc;
            _defaultParams = defaultParams;
        }
    }

    /**
     * The insertion order gives both the default law and the order of getAvailableLaws.
     */
    private final Map<Integer, LawDefine> _laws = new LinkedHashMap<>();

    protected LawManager(String id) {
        // Registered from the constructor, before the subclass adds its laws.
        _managers.put(id, this);
    }

    /**
     * @return the manager registered under the ID, null when none
     */
    public static LawManager getManager(String id) {
        return _managers.get(id);
    }

    /**
     * Adds a law to the family; the first one added is the default law.
     */
    protected void addLaw(int id, String label, String desc, String... defaultParams) {
        _laws.put(id, new LawDefine(label, desc, Arrays.asList(defaultParams)));
    }

    /**
     * @return the IDs of the laws of the family, in the order they were added
     */
    public int[] getAvailableLaws() {
        return _laws.keySet().stream().mapToInt(Integer::intValue).toArray();
    }

    public String getLawLabel(int id) {
        return _laws.get(id)._label;
    }

    public String getLawDesc(int id) {
        return _laws.get(id)._desc;
    }

    /**
     * @param id the law, or an ID the family has not (-1) for its default law
     * @return a new law with the default values of its parameters
     */
    public Law createLaw(int id) {
        if (!_laws.containsKey(id)) {
            // With no law added yet, next() throws NoSuchElementException.
            id = _laws.keySet().iterator().next();
        }
        return new Law(id, _laws.get(id)._defaultParams);
    }

    /**
     * @param txt a law as Law.toString writes it
     * @throws LawException when the text is not a law of the family with its parameters
     */
    public Law parseLaw(String txt) throws LawException {
        Matcher m = LAW.matcher(txt);
        // An ID too long for an int throws NumberFormatException here, not LawException.
        LawDefine def = m.matches() ? _laws.get(Integer.valueOf(m.group(1))) : null;
        if (def == null) {
            throw new LawException(ResCvt.msgFormat("LAW_UNKNOWN_MF", txt));
        }
        // The limit -1 keeps empty parameters: "2(a;)" gives "a" and "". "2()" gives no parameters
        // at all.
        List<String> params = m.group(2).isEmpty() ? List.of() : Arrays.asList(m.group(2).split(";", -1));
        // The number of parameters must equal the number of defaults of the law.
        if (params.size() != def._defaultParams.size()) {
            throw new LawException(ResCvt.msgFormat("LAW_NB_PARAMS_MF", def._label, def._defaultParams.size(), txt));
        }
        return new Law(Integer.parseInt(m.group(1)), params);
    }
}
