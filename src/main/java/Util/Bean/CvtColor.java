package Util.Bean;

import java.awt.Color;
import java.util.Objects;

/**
 * A colour held by a property of a logical; written as its RGB value.
 */
public class CvtColor {
    private final Color _color;

    public CvtColor(Color color) {
        _color = color;
    }

    public Color getColor() {
        return _color;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof CvtColor && Objects.equals(_color, ((CvtColor) obj)._color);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(_color);
    }

    @Override
    public String toString() {
        // getRGB includes alpha, so opaque colours give negative numbers: opaque black is
        // -16777216.
        return String.valueOf(_color.getRGB());
    }
}
