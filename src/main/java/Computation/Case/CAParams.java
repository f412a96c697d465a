package Computation.Case;

import Computation.Batch.ModelModifiers;

import Util.DigitsFormater;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The parameters of a case: its options by section and key (e.g. "Aralia"/"Times"), the changes it
 * makes to the document, and the format of its numbers.
 */
public class CAParams implements Cloneable {
    /**
     * LinkedHashMap keeps the options in the order they were first set.
     */
    private Map<String, Object> _properties = new LinkedHashMap<>();
    private ModelModifiers _modelModifiers;
    private DigitsFormater _formater = new DigitsFormater();

    private static String key(String section, String key) {
        // Options are kept flat: "Aralia" and "Times" are stored under "Aralia/Times".
        return section + "/" + key;
    }

    public void setProperty(String section, String key, Object value) {
        _properties.put(key(section, key), value);
    }

    public Object getProperty(String section, String key) {
        return _properties.get(key(section, key));
    }

    /**
     * @return true when the option is set to true (a Boolean, or a value written "true")
     */
    public boolean isProperty(String section, String key) {
        Object v = getProperty(section, key);
        // The text of any value counts when it is "true", ignoring case. Null or other text gives
        // false.
        return v != null && Boolean.parseBoolean(v.toString());
    }

    /**
     * @return the options, "section/key" to value, in their order
     */
    public Map<String, Object> getProperties() {
        return _properties;
    }

    public ModelModifiers getModelModifiers() {
        return _modelModifiers;
    }

    public void setModelModifiers(ModelModifiers modelModifiers) {
        _modelModifiers = modelModifiers;
    }

    public DigitsFormater getFormater() {
        return _formater;
    }

    @Override
    public CAParams clone() {
        try {
            // super.clone shares the fields, so the map and the formatter are copied for the
            // clone's options to change on their own. The model modifiers stay shared.
            CAParams p = (CAParams) super.clone();
            p._properties = new LinkedHashMap<>(_properties);
            p._formater = _formater.clone();
            return p;
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }
}
