package Cvt.Util.Draw;

import java.awt.BasicStroke;
import java.awt.Stroke;

/**
 * Shared strokes.
 */
public class StrokeUtils {
    /** Plain line one pixel wide. */
    public static final Stroke BASIC_STROKE_1 = new BasicStroke(1);

    /**
     * Private: the class only holds shared constants.
     */
    private StrokeUtils() {
    }
}
