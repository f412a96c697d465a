package Util.Graphics;

/**
 * Text forms of rectangles.
 */
public class RectangleUtil {
    private RectangleUtil() {
    }

    /**
     * @return "[x=.., y=.., w=.., h=..]"
     */
    public static String toString(double x, double y, double w, double h) {
        // Values are written by Double.toString: 1.0 gives "1.0", 1e7 gives "1.0E7".
        return "[x=" + x + ", y=" + y + ", w=" + w + ", h=" + h + "]";
    }
}
