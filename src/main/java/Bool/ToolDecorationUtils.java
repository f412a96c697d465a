package Bool;

import Cvt.Logical.Logical;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Res.Icon.TxtIcon;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.geom.Dimension2D;
import java.awt.geom.Rectangle2D;

import javax.swing.Icon;

/**
 * The marks drawn around the nodes of the Boolean programs: error, forced failure, reference to
 * another logical, common cause (CCF) and the icons of the observed properties.
 */
public abstract class ToolDecorationUtils {
    /** the logical is wrong (e.g. a barrier without law) */
    public static final Icon ERROR_ICON = new TxtIcon("!");
    /** the logical is forced to fail (behaviour TRUE) */
    public static final Icon FAILURE_FORCED = new TxtIcon("F");
    /** the logical refers to another one */
    public static final Icon REFERENCE_ICON = new TxtIcon("\u2192");
    /** the observed properties, in their order under the node */
    private static final String[] OBSERVED = { "Observed", "ObservedTimeSpent", "ObservedCuts" };
    /**
     * This one icon is repeated once for each observed property that is true.
     */
    private static final Icon OBSERVED_ICON = new TxtIcon("o");

    private ToolDecorationUtils() {
    }

    /**
     * @return the room the icons of the observed properties of the logical take, in a row
     */
    public static Dimension2D computeObservedIconsDimension(Logical log) {
        int n = countObserved(log);
        // The width grows one icon per observed property: with two true and an icon 8 wide, the
        // width is 16. The height is 0 when none is observed.
        return new Dimension(n * OBSERVED_ICON.getIconWidth(), n == 0 ? 0 : OBSERVED_ICON.getIconHeight());
    }

    private static int countObserved(Logical log) {
        int n = 0;
        for (String key : OBSERVED) {
            Object v = log == null ? null : log.getProperty(key);
            // A property counts only when its text is "true", ignoring case. An absent property or
            // other text does not count, and neither does a null logical.
            if (v != null && Boolean.parseBoolean(v.toString())) {
                n++;
            }
        }
        return n;
    }

    /**
     * Draws in a row, from (x, y), an icon for each observed property of the logical.
     */
    public static void drawIcons(Graphics2D g, Component view, Logical log, double x, double y) {
        int n = countObserved(log);
        for (int i = 0; i < n; i++) {
            // The icons sit side by side from x. x is truncated to int before each offset is
            // added.
            OBSERVED_ICON.paintIcon(view, g, (int) x + i * OBSERVED_ICON.getIconWidth(), (int) y);
        }
    }

    /**
     * Draws the icon at a corner of the bounds, outside them.
     *
     * @param hPos 1 left, 2 right
     * @param vPos 1 top, 2 middle, 3 bottom
     * @param gap the room between the bounds and the icon
     */
    public static void drawIcon(Graphics2D g, Component view, Icon icon, Rectangle2D bounds, int hPos, int vPos, int gap) {
        // With hPos 1 the icon's right edge is gap pixels left of the bounds. Any other hPos puts
        // its left edge gap pixels right of them.
        double x = hPos == 1 ? bounds.getMinX() - gap - icon.getIconWidth() : bounds.getMaxX() + gap;
        // vPos 1 aligns the tops and 2 centres the icon vertically. Any other value aligns the
        // bottoms.
        double y = vPos == 1 ? bounds.getMinY() : vPos == 2 ? bounds.getCenterY() - icon.getIconHeight() / 2.0 : bounds.getMaxY() - icon.getIconHeight();
        // The red colour stays set on g after the call.
        g.setColor(Color.RED);
        icon.paintIcon(null, g, (int) x, (int) y);
    }

    /**
     * Draws the reference icon when the logical refers to another one ("Boolref").
     */
    public static void drawReference(Graphics2D g, Component view, Logical delegate, Rectangle2D bounds, int hPos, int vPos, int gap) {
        FormatLogicals ref = delegate == null ? null : delegate.getFLProperty("Boolref");
        // The icon is drawn only when "Boolref" names at least one logical, and always at the top
        // (vertical position 1).
        if (ref != null && ref.getLogicals() != null && !ref.getLogicals().isEmpty()) {
            drawIcon(g, view, REFERENCE_ICON, bounds, hPos, 1, gap);
        }
    }

    /**
     * Writes the common cause failure the logical belongs to ("CCF"), at (x, y).
     */
    public static void drawCCF(Graphics2D g, Logical delegate, int offset, double x, boolean alignRight, double y, boolean alignBottom) {
        FormatLogicals ccf = delegate == null ? null : delegate.getFLProperty("CCF");
        // Nothing is written when the logical has no "CCF" or its text is empty.
        if (ccf != null && !ccf.getFormatedText().isEmpty()) {
            g.setColor(Color.BLUE);
            // The blue colour and the 9-point font stay set on g after the call.
            g.setFont(new Font(Font.SANS_SERIF, Font.PLAIN, 9));
            // Adding the ascent makes y the top of the text rather than its baseline.
            g.drawString(ccf.getFormatedText(), (float) x + offset, (float) y + g.getFontMetrics().getAscent());
        }
    }
}
