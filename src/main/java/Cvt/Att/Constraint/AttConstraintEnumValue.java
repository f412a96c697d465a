package Cvt.Att.Constraint;

import Cvt.Util.Draw.ShapePaintConfiguration;

import Util.Graphics.TextPaintConfiguration;

import java.awt.Color;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One value of an enumerate constraint: "val" with its description "desc", and how it is drawn: its
 * box "rect" (its colour is the box's background) and its text "font".
 */
public class AttConstraintEnumValue {
    /**
     * Keys used: "val", "desc", "rect" and "font".
     */
    private final Map<String, Object> _properties = new LinkedHashMap<>();

    public AttConstraintEnumValue() {
    }

    public AttConstraintEnumValue(Object value) {
        setProperty("val", value);
    }

    public Object getProperty(String key) {
        return _properties.get(key);
    }

    public void setProperty(String key, Object value) {
        _properties.put(key, value);
    }

    /**
     * @return the colour of the value, null when it has none
     */
    public Color getColor() {
        ShapePaintConfiguration rect = (ShapePaintConfiguration) getProperty("rect");
        return rect == null ? null : rect.getBackgroundColor();
    }

    public void setColor(Color color) {
        // No colour removes the whole box configuration, not only its colour.
        if (color == null)
            _properties.remove("rect");
        else
            setConfiguration(new ShapePaintConfiguration(Color.BLACK, color, 0, 1, true, ShapePaintConfiguration.ShapeEnum.RECTANGLE));
    }

    public void setConfiguration(ShapePaintConfiguration conf) {
        setProperty("rect", conf);
    }

    public void setConfiguration(TextPaintConfiguration conf) {
        // The overload is chosen by the argument's type: a text configuration goes under "font".
        setProperty("font", conf);
    }

    @Override
    public String toString() {
        // A value with no "val" shows as "null".
        return String.valueOf(getProperty("val"));
    }
}
