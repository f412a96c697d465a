package Util.Graphics;

import Cvt.Res.ResCvt;
import Cvt.Util.Draw.StrokeUtils;

import Util.EnumWithDesc;
import Util.Txt.StringTokenizerDelim;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.font.LineMetrics;
import java.awt.font.TextAttribute;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.text.AttributedString;
import java.util.List;
import java.util.StringTokenizer;

/**
 * A class used to compute the text to draw: position and height/width. It can also draw the text information.
 *
 * The text can be currently keeps in form. It can only be rotated.
 */
public class UtilDrawText {
    /** Left alignment */
    public static final int LEFT_ALIGNMENT = 1;
    /** Center X alignment */
    public static final int CENTER_X_ALIGNMENT = 2;
    /** Right alignment */
    public static final int RIGHT_ALIGNMENT = 3;

    /** Top alignment */
    public static final int TOP_ALIGNMENT = 1;
    /** Center Y alignment */
    public static final int CENTER_Y_ALIGNMENT = 2;
    /** Bottom alignment */
    public static final int BOTTOM_ALIGNMENT = 3;

    /**
     * Enum to manage rotation
     */
    public enum RotationEnum implements EnumWithDesc {
        ROT_0(0.0d, "DLG_TXTPAINT_LAYOUT_ROTATION_0"),
        ROT_45(0.25d * Math.PI, "DLG_TXTPAINT_LAYOUT_ROTATION_45"),
        ROT_90(0.5d * Math.PI, "DLG_TXTPAINT_LAYOUT_ROTATION_90"),
        ROT_180(Math.PI, "DLG_TXTPAINT_LAYOUT_ROTATION_180"),
        ROT_270(-Math.PI / 2, "DLG_TXTPAINT_LAYOUT_ROTATION_270"),
        ROT_315(-Math.PI / 4, "DLG_TXTPAINT_LAYOUT_ROTATION_315");

        private double _rad;
        private String _descKey;

        private RotationEnum(double rad, String key) {
            _rad = rad;
            _descKey = key;
        }

        /**
         * Return the rotation in rad
         * @return the rotation in rad
         */
        public double getValue() {
            return _rad;
        }

        @Override
        public String getDesc() {
            return ResCvt.getString(_descKey);
        }

        @Override
        public EnumWithDesc[] getValues() {
            return values();
        }

        @Override
        public String toString() {
            return getDesc();
        }

        /**
         * Create an enum from an angle. <br>
         * if the value not corresponds to a enum, <em>null</em> is return.
         * @param rot rotation
         * @return the enum or null
         */
        public static RotationEnum fromValue(double rot) {
            for (RotationEnum r : values()) {
                // Exact double comparison: only the constants stored in this enum match; a
                // computed angle such as Math.toRadians(90) may not.
                if (r.getValue() == rot) {
                    return r;
                }
            }
            return null;
        }
    }

    /** X coordinate of the start point in the left corner */
    private double _x = 0;

    /** Y coordinate of the start point in the left corner */
    private double _y = 0;

    /** text width */
    private double _txtWidth = 0;

    /** text height */
    private double _txtHeight = 0;

    /** the forced width for the zone */
    private double _forcedZoneWidth = -1;
    /** the forced height for the zone */
    private double _forcedZoneHeight = -1;

    /** Rotation value */
    private double _rotation = RotationEnum.ROT_0.getValue();

    /** Source which is used to draw text. */
    private IRecupInfo _srcInfo = null;

    /** Inter line */
    private double _interLine = 5;

    /** Border */
    private double _border = 5;

    /** Alignment x */
    private int _alignmentX = LEFT_ALIGNMENT;

    /** Alignment y */
    private int _alignmentY = TOP_ALIGNMENT;

    /** If the zone must be surrounded. */
    private boolean _encadreZone = false;

    /** If the text is underlined */
    private boolean _underlined = false;

    /**
     * Constructor
     */
    public UtilDrawText() {
        this(null);
    }

    /**
     * Constructor
     * @param src parent
     */
    public UtilDrawText(IRecupInfo src) {
        super();
        _srcInfo = src;
    }

    /**
     * Copy the value of the source build for this
     * @param src the source
     */
    public void copy(UtilDrawText src) {
        // The forced zone sizes, underline flag and info source are not copied.
        _x = src._x;
        _y = src._y;
        _txtWidth = src._txtWidth;
        _txtHeight = src._txtHeight;
        _interLine = src._interLine;
        _border = src._border;
        _alignmentX = src._alignmentX;
        _alignmentY = src._alignmentY;
        _rotation = src._rotation;
        _encadreZone = src._encadreZone;
    }

    /**
     * @param grf Message to write
     */
    public void setInfo(IRecupInfo grf) {
        _srcInfo = grf;
    }

    /**
     * @param x ..x coordinate
     * @param y ..y coordinate
     * @return boolean <BR>
     *         Set the start point coordinates for the zones
     */
    public boolean setCoord(double x, double y) {
        _x = x;
        _y = y;
        return true;
    }

    /**
     * Set the x alignment
     * @param val the alignment
     */
    public void setXAlignment(int val) {
        assert (val >= LEFT_ALIGNMENT && val <= RIGHT_ALIGNMENT);
        _alignmentX = val;
    }

    /**
     * Set the y alignment
     * @param val the alignment
     */
    public void setYAlignment(int val) {
        assert (val >= TOP_ALIGNMENT && val <= BOTTOM_ALIGNMENT);
        _alignmentY = val;
    }

    /**
     * Set the rotation value
     * @param angle the rotation in radians.
     */
    public void setRotation(double angle) {
        _rotation = angle;
    }

    /**
     * Set the border
     * @param border the border
     */
    public void setBorder(int border) {
        _border = border;
    }

    /**
     * If the text must be underlined or not
     * @param underlined if the text must be underlined
     */
    public void setUnderlined(boolean underlined) {
        _underlined = underlined;
    }

    /**
     * Set the interline
     * @param interLine the interline
     */
    public void setInterLine(double interLine) {
        _interLine = interLine;
    }

    /**
     * @return the interlin
     */
    public double getInterline() {
        return _interLine;
    }

    /**
     * Set if the text is surround
     * @param encadre if the text is surrounded
     */
    public void setEncadreZone(boolean encadre) {
        _encadreZone = encadre;
    }

    /**
     * @return if the text must be surrounded
     */
    public boolean getEncadreZone() {
        return _encadreZone;
    }

    /**
     * @return The border
     */
    public int getBorder() {
        return (int) _border;
    }

    /**
     * @return the X coordinate of the start point
     */
    public double getX() {
        return _x;
    }

    /**
     * @return the Y coordinate of the start point
     */
    public double getY() {
        return _y;
    }

    /**
     * @return the draw width
     */
    public double getWidth() {
        // A forced size only enlarges the zone; the default -1 never wins over a real text size.
        return Math.max(getTxtDrawingWidth(), _forcedZoneWidth);
    }

    /**
     * @return the draw Height
     */
    public double getHeight() {
        return Math.max(getTxtDrawingHeight(), _forcedZoneHeight);
    }

    /**
     * @return the text width
     */
    public double getTxtWidth(){
        return _txtWidth;
    }

    /**
     * @return the text height
     */
    public double getTxtHeight(){
        return _txtHeight;
    }

    /**
     * @return the draw width
     */
    public double getTxtDrawingWidth() {
        // Bounding width of a w by h box rotated by the angle: |w cos| + |h sin|; e.g. 100 by 20
        // at 90 degrees gives 20.
        return Math.abs(_txtWidth * Math.cos(_rotation)) + Math.abs(_txtHeight * Math.sin(_rotation));
    }

    /**
     * @return the draw Height
     */
    public double getTxtDrawingHeight() {
        // Bounding height of the rotated box: |w sin| + |h cos|; e.g. 100 by 20 at 90 degrees
        // gives 100.
        return Math.abs(_txtWidth * Math.sin(_rotation)) + Math.abs(_txtHeight * Math.cos(_rotation));
    }

    /**
     * @return the width for the aligment (depend on the rotation).
     */
    public double getWidhtForTxtAligment() {
        // Any rotation other than exactly 0 swaps width and height, which is only exact for
        // quarter turns.
        if (_rotation == RotationEnum.ROT_0.getValue()) {
            return getWidth();
        } else {
            return getHeight();
        }
    }

    /**
     * @return the height for the aligment (depend on the rotation).
     */
    public double getHeightForTxtAligment() {
        if (_rotation == RotationEnum.ROT_0.getValue()) {
            return getHeight();
        } else {
            return getWidth();
        }
    }

    /**
     * @return the top center point
     */
    public Point2D getTopCenter() {
        return new Point2D.Double(getX() + (getWidth() / 2.0D), getY());
    }

    /**
     * @return the bottom center point
     */
    public Point2D getBottomCenter() {
        return new Point2D.Double(getX() + (getWidth() / 2.0D), getY() + getHeight());
    }

    /**
     * @return the tcenter point
     */
    public Point2D getCenter() {
        return new Point2D.Double(getX() + (getWidth() / 2.0D), getY() + (getHeight() / 2.0D));
    }

    /**
     * Return the information on the rectangle which is used to draw the text.
     *
     * @return the bounds of the text which will be drawn
     */
    public Rectangle getBounds() {
        return new Rectangle((int) getX(), (int) getY(), (int) getWidth(), (int) getHeight());
    }

    /**
     * Return the information on the rectangle which is used to draw the text.
     *
     * @return the bounds of the text which will be drawn
     */
    public Rectangle2D getRectangle2D() {
        return new Rectangle2D.Double(getX(), getY(), getWidth(), getHeight());
    }

    /**
     * Draw the text (font, color are those defined
     *
     * @param g the graphics used to draw the text
     * @return true if the text is drawn.
     */
    public boolean draw(Graphics2D g) {
        return draw(g, g.getBackground(), g.getColor());
    }

    /**
     * Draw the text with some parameter
     *
     * @param g the graphics used to draw the text
     * @param backgroundColor the background color
     * @param foregroundColor the foreground color
     * @return true if the text is drawn.
     */
    public boolean draw(Graphics2D g, Color backgroundColor, Color foregroundColor) {
        return draw(g, backgroundColor, foregroundColor, null);
    }

    /**
     * Draw the text with some parameter
     *
     * @param g the graphics used to draw the text
     * @param backgroundColor the background color. Set to null if no background
     * @param foregroundColor the foreground color
     * @param borderColor the border color. Set to null if no border
     * @return true if the text is drawn.
     */
    public boolean draw(Graphics2D g, Color backgroundColor, Color foregroundColor, Color borderColor) {
        return drawWithAddInfo(g, backgroundColor, foregroundColor, borderColor);
    }

    /**
     * Draw the text with some parameter. This method takes care of the additional drawing information.
     *
     * @param g the graphics used to draw the text
     * @param backgroundColor the background color. Set to null if no background
     * @param foregroundColor the foreground color
     * @param borderColor the border color. Set to null if no border
     * @return true if the text is drawn.
     */
    public boolean drawWithAddInfo(Graphics2D g, Color backgroundColor, Color foregroundColor, Color borderColor) {
        String info = _srcInfo.getInfo(g);
        List<RecupInfo> infos = _srcInfo.getAddInfos(g);
        // Nothing is drawn when the main text is blank and there are no additional infos.
        if (info.isBlank() && (infos == null || infos.isEmpty())) {
            return false;
        }

        double yTop = drawText(g, null, null, info, backgroundColor, foregroundColor, borderColor, StrokeUtils.BASIC_STROKE_1, true);
        if (infos != null) {
            double internalBorder = 0;
            double interline;
            // With an empty main text the first interline is taken back, so the first additional
            // info starts where the main text would have.
            if (info.isEmpty()) {
                interline = getInterline();
                yTop = yTop - interline;
            }
            // Each info may change font, colors and stroke on g and this object; the finally block
            // restores g's state and resets internalBorder so the next info starts from defaults.
            for (RecupInfo i : infos) {
                Font font = g.getFont();
                Stroke stroke = g.getStroke();
                Color col = g.getColor();
                Color bg = g.getBackground();
                boolean fitToText = false;
                try {
                    // Initial colors, may be overridden by the configuration
                    Color bg_i = backgroundColor;
                    Color fg_i = foregroundColor;
                    Color border_i = borderColor;
                    Stroke stroke_i = StrokeUtils.BASIC_STROKE_1;

                    // Set the color for the text
                    if (i.getTextConf() != null) {
                        i.getTextConf().configureGraphics(g);
                        // This can change the alignment, border or other settings of this object,
                        // and those changes are not undone after the loop.
                        i.getTextConf().configureDrawText(this);

                        if (g.getColor() != null) {
                            fg_i = g.getColor();
                        }
                    }
                    if (i.getRectConf() != null) {
                        i.getRectConf().configureGraphic(g);
                        if (g.getColor() != null) {
                            border_i = g.getColor();
                        }
                        if (g.getStroke() != null) {
                            stroke_i = g.getStroke();
                        }
                        if (g.getBackground() != null) {
                            bg_i = g.getBackground();
                        }
                        internalBorder = i.getRectConf().getWidth();
                        fitToText = i.getRectConf().isFitToText();
                    }

                    interline = getInterline();
                    Rectangle2D size_i = computeTextDimension(g, i.getTxt(), internalBorder, interline);

                    Rectangle2D shape;
                    if (i.getRectConf() != null) {
                        // A fit-to-text frame is centered horizontally on the zone and sized to
                        // the text, not to the zone width.
                        if (fitToText) {
                            shape =
                                    new Rectangle2D.Double(getCenter().getX() - (size_i.getWidth() / 2d), yTop + interline + internalBorder,
                                            size_i.getWidth(), size_i.getHeight() - (2 * internalBorder));
                        } else {
                            shape = i.getRectConf().getShape(getX(), yTop + interline + internalBorder, getWidth(), size_i.getHeight() - (2 * internalBorder), 10.0).getBounds2D();
                        }
                    } else {
                        shape = new Rectangle2D.Double(getX(), yTop + interline, getWidth(), size_i.getHeight());
                    }
                    drawText(g, shape, size_i, i.getTxt(), bg_i, fg_i, border_i, stroke_i, info.isEmpty());

                    // Update the position: the next block is placed one interline below yTop,
                    // so it starts right under this one, as computeDimension stacks them
                    yTop = shape.getBounds2D().getMaxY() - interline;
                } finally {
                    g.setFont(font);
                    g.setStroke(stroke);
                    g.setColor(col);
                    g.setBackground(bg);
                    internalBorder = 0;
                }
            }
        }
        return true;
    }

    /**
     * Draw the text with some parameter
     *
     * @param g the graphics used to draw the text
     * @param rect the rectangle used to draw
     * @param txtDimension the text dimension. set to null to use the internal text dimension
     * @param infos the information to draw
     * @param backgroundColor the background color. Set to null if no background
     * @param foregroundColor the foreground color
     * @param borderColor the border color. Set to null if no border
     * @param strokeBorder the stroke used for the border
     * @param includeExternalBorder if the external, above the text bounds, is included
     * @return The height position for the next string.
     */
    public double drawText(Graphics2D g, Rectangle2D rect, Rectangle2D txtDimension, String infos, Color backgroundColor, Color foregroundColor, Color borderColor, Stroke strokeBorder, boolean includeExternalBorder) {
        assert g != null;
        assert foregroundColor != null;
        boolean emptyLine = infos.isBlank();

        // All graphics changes made below are undone in finally, even if drawing throws.
        CvtGraphicsState state = CvtGraphicsState.saveState(g);
        if (rect == null) {
            rect = getRectangle2D();
        }
        double yTop = rect.getY();
        try {
            // Blank text draws nothing, neither background nor border, and yTop stays at the rect
            // top.
            if (!emptyLine) {
                if (backgroundColor != null) {
                    g.setColor(backgroundColor);
                    g.fill(rect);
                }

                if (borderColor != null) {
                    g.setColor(borderColor);
                    g.setStroke(strokeBorder);
                    g.draw(rect);
                    // The text is drawn with the original stroke, not the border stroke.
                    g.setStroke(state.stroke);
                }

                g.setColor(foregroundColor);
                // For rotated text the unrotated text box is rotated about the rect center, and
                // its bounds are shifted so the rotated box meets the alignment edges; center
                // alignment leaves the shift at 0.
                if (_rotation != RotationEnum.ROT_0.getValue()) {
                    if (txtDimension == null) {
                        txtDimension =
                                new Rectangle2D.Double(rect.getCenterX() - _txtWidth / 2d, rect.getCenterY() - _txtHeight / 2d, _txtWidth, _txtHeight);
                    }
                    AffineTransform rotation = AffineTransform.getRotateInstance(_rotation, rect.getCenterX(), rect.getCenterY());
                    Shape textRotated = rotation.createTransformedShape(txtDimension);
                    Rectangle2D textRotatedBounds = textRotated.getBounds2D();

                    double xTranslate = 0;
                    if (_alignmentX == LEFT_ALIGNMENT) {
                        xTranslate = rect.getX() - textRotatedBounds.getX();
                    } else if (_alignmentX == RIGHT_ALIGNMENT) {
                        xTranslate = rect.getMaxX() - textRotatedBounds.getMaxX();
                    }
                    double yTranslate = 0;
                    if (_alignmentY == TOP_ALIGNMENT) {
                        yTranslate = rect.getMinY() - textRotatedBounds.getMinY();
                    } else if (_alignmentY == BOTTOM_ALIGNMENT) {
                        yTranslate = rect.getMaxY() - textRotatedBounds.getMaxY();
                    }
                    // A copy of g holds the translate and rotate, so the caller's transform is
                    // untouched; it is disposed after drawing.
                    Graphics2D localG2d = (Graphics2D) g.create();
                    localG2d.translate(xTranslate, yTranslate);
                    localG2d.rotate(_rotation, rect.getCenterX(), rect.getCenterY());

                    yTop =
                        drawText(localG2d, txtDimension, txtDimension, _border, infos, includeExternalBorder);
                    localG2d.dispose();
                } else {
                    yTop = drawText(g, rect, txtDimension, _border, infos, includeExternalBorder);
                }
            }
        } finally {
            CvtGraphicsState.restoreState(g, state);
        }
        return yTop;
    }

    /**
     * Draw the text with some parameter
     *
     * @param g the graphics used to draw the text
     * @return The height position for the next string.
     */
    public double drawText(Graphics2D g) {
        return drawText(g, null, null, _border, _srcInfo.getInfo(g), true);
    }

    /**
     * Draw the text with some parameter
     *
     * @param g the graphics used to draw the text
     * @param rect the rectangle in which we draw the text
     * @param txtSize the text size
     * @param externalBorder the external border
     * @param infos the information to draw
     * @param includeExternalBorder if the external border, above the text bounds, is included or not
     * @return The height position for the next string.
     */
    public double drawText(Graphics2D g, Rectangle2D rect, Rectangle2D txtSize, double externalBorder, String infos, boolean includeExternalBorder) {
        assert g != null;
        if (rect == null) {
            rect = getRectangle2D();
        }
        if (txtSize == null) {
            txtSize = new Rectangle2D.Double(0, 0, _txtWidth, _txtHeight);
        }
        // Compute the allignement information
        double allignmentWidht = rect.getWidth();
        double allignmentHeight = rect.getHeight();
        double dy = 0;
        if (_alignmentY == CENTER_Y_ALIGNMENT) {
            // Centering subtracts twice the external border from the text height, so only the
            // inner text block is centered; e.g. height 100, text 40, border 5 gives dy 35.
            dy = (allignmentHeight - (txtSize.getHeight() - (2.0 * externalBorder))) / 2.0;
        } else if (_alignmentY == BOTTOM_ALIGNMENT) {
            // Bottom alignment places the text box so its lower edge, less one external border,
            // meets the rect bottom; e.g. height 100, text 40, border 5 gives dy 65.
            dy = allignmentHeight - (txtSize.getHeight() - externalBorder);
        }
        // The start offset is never less than the external border when includeExternalBorder is
        // true, so top alignment still leaves that margin above the first line.
        double yTop = rect.getY() + Math.max(dy, includeExternalBorder ? externalBorder : 0.0);
        // Create a temporary string tokenizer
        FontMetrics metrics = g.getFontMetrics();
        double lineHeight = getLineHeight(g);
        StringTokenizerDelim st = new StringTokenizerDelim(infos, "\n");
        while (st.hasMoreElements()) {
            String line = st.nextToken();
            // Remove tabulation if needed because font some cases tab is not draw correctly
            line = line.replace("\t", "    ");
            int lineWidth = metrics.stringWidth(line);
            double dx = 0;
            if (_alignmentX == CENTER_X_ALIGNMENT) {
                dx = (allignmentWidht - lineWidth) / 2.0;
            } else if (_alignmentX == RIGHT_ALIGNMENT) {
                // Right alignment keeps the external border from the right edge.
                dx = allignmentWidht - lineWidth - externalBorder;
            }
            // The x start is clamped to at least the external border, so a line wider than the
            // rect starts at the left margin instead of to its left.
            float xStart = (float) (rect.getX() + Math.max(dx, externalBorder));
            // Lines are placed by ascent only: the baseline sits one ascent below the current top,
            // and descent is not added between lines.
            float yBaseLine = (float) (yTop + lineHeight);
            if (!_underlined) {
                g.drawString(line, xStart, yBaseLine);
            } else {
                // Underline goes through an AttributedString carrying the current font, since a
                // plain string draw has no underline option.
                AttributedString as = new AttributedString(line);
                as.addAttribute(TextAttribute.FONT, g.getFont());
                as.addAttribute(TextAttribute.UNDERLINE, TextAttribute.UNDERLINE_ON, 0, line.length());
                g.drawString(as.getIterator(), xStart, yBaseLine);
            }
            yTop += lineHeight + _interLine;
        }
        // The last loop pass added one interline too many, so it is taken back; with no lines the
        // result lies one interline above yTop.
        return yTop - _interLine;
    }

    /**
     * To compute the text dimension. <br>
     * The tranform is reset while computing the information.
     *
     * @param g the graphics used to compute the dimension
     */
    public void computeDimension(Graphics2D g) {
        assert g != null;
        if (g == null) {
            return;
        }

        // Measuring is done with an identity transform so scale or rotation on g does not change
        // the sizes; the old transform is restored in finally.
        AffineTransform tr = g.getTransform();
        g.setTransform(new AffineTransform());

        double externalBorder = _border;
        double internalBorder = 0;
        double interline = getInterline();
        try {

            String txt = _srcInfo.getInfo(g);
            Rectangle2D size = computeTextDimension(g, txt, internalBorder, interline);

            List<RecupInfo> infos = _srcInfo.getAddInfos(g);
            if (infos != null) {
                for (RecupInfo i : infos) {
                    Font font = g.getFont();
                    Color col = g.getColor();
                    try {
                        if (i.getTextConf() != null) {
                            i.getTextConf().configureGraphics(g);
                        }
                        if (i.getRectConf() != null) {
                            internalBorder = i.getRectConf().getWidth();
                        }
                        interline = getInterline();
                        Rectangle2D size_i = computeTextDimension(g, i.getTxt(), internalBorder, interline);
                        // Infos stack vertically: width is the widest block, height the sum of
                        // blocks.
                        size.setRect(0, 0, Math.max(size.getWidth(), size_i.getWidth()), size.getHeight() + (size_i.getHeight()));
                    } finally {
                        g.setFont(font);
                        g.setColor(col);
                        internalBorder = 0;
                    }
                }
            }
            // One extra interline separates the main text from the infos, only when both exist.
            double interlineBetweenTxtAndInfo = txt != null && !txt.isEmpty() && _srcInfo.getAddInfos(g) != null ? interline : 0.0;

            // The external border is added on each side: size 80 by 30 with border 5 gives 90 by
            // 40.
            _txtWidth = size.getWidth() + (2.0 * externalBorder);
            _txtHeight = size.getHeight() + (2.0 * externalBorder) + interlineBetweenTxtAndInfo;
        } finally {
            g.setTransform(tr);
        }
    }

    /**
     * To compute the text dimension.
     *
     * @param g the graphics used to compute the dimension
     * @param txt the information to draw
     * @param border the border
     * @param interline the interline
     * @return the text dimension
     */
    private Rectangle2D computeTextDimension(Graphics2D g, String txt, double border, double interline) {
        FontMetrics metrics = g.getFontMetrics();
        double lineHeight = getLineHeight(g);

        // With a forced width the border is subtracted instead of added, so the measured text
        // shrinks by the border on each side and the forced width governs the zone.
        double hBorder = (_forcedZoneWidth > 0) ? -border : border;
        double vBorder = (_forcedZoneHeight > 0) ? -border : border;
        double txtWidth = 0;
        double txtHeight = vBorder;

        int nbrLines = 0;
        StringTokenizerDelim st = new StringTokenizerDelim(txt, "\n");
        while (st.hasMoreElements()) {
            String line = st.nextToken();
            txtWidth = Math.max(txtWidth, metrics.stringWidth(line));
            txtHeight += lineHeight;
            ++nbrLines;
        }
        // One descent is added once after all lines, because line heights count ascent only and
        // the last line's descenders still need room.
        txtHeight += metrics.getDescent();
        txtHeight += vBorder;
        txtWidth += (2.0 * hBorder);

        // Add Inter line information
        if (nbrLines > 1) {
            // Interlines fall only between lines: three lines at ascent 10 and interline 5 give 30
            // plus 10 plus descent and borders.
            txtHeight += (nbrLines - 1) * interline;
        }
        return new Rectangle2D.Double(0, 0, txtWidth, txtHeight);
    }

    /**
     * To force the width of the zone
     * @param newWidth the zone width
     */
    public void forceWidth(double newWidth) {
        _forcedZoneWidth = newWidth;
    }

    /**
     * To force the height of the zone
     * @param newHeight the zone height
     */
    public void forceHeight(double newHeight) {
        _forcedZoneHeight = newHeight;
    }

    /**
     * Wraps a line to the usable width, truncating too long words with "...". Updates the text width and height.
     * @param g the graphics context
     * @param txt the line to wrap
     * @param usableWidth the available width
     * @param maxY the maximal writing position
     * @return the wrapped text
     */
    private String computeLineReturn(Graphics2D g, String txt, double usableWidth, double maxY) {
        FontMetrics metrics = g.getFontMetrics();
        double lineHeight = getLineHeight(g);

        int dotsWidth = metrics.stringWidth("...");
        StringBuilder result = new StringBuilder(txt.length());
        StringTokenizer sw = new StringTokenizer(txt, "\t -=_\\/", true);
        StringBuilder line = new StringBuilder(32);
        boolean full = false;
        int cuurentLineWidth = 0;
        while (sw.hasMoreTokens()) {
            String token = sw.nextToken();
            int currentTokenWidth = metrics.stringWidth(token);
            if (currentTokenWidth > usableWidth) {
                if (!line.isEmpty()) {
                    // On est limite en place
                    if (_txtHeight + lineHeight > maxY) {
                        break;
                    }
                    result.append(line);
                    if (_txtHeight + lineHeight > maxY) {
                        full = true;
                        break;
                    }
                    result.append("\n");
                    _txtHeight += _interLine;
                    _txtHeight += lineHeight;
                    line = new StringBuilder(32);
                }
                // The long word is cut character by character while its width plus the dots stays
                // under usableWidth, then "..." is appended.
                int replacementStringWidth = dotsWidth;
                for (int i = 0; i < token.length(); i++) {
                    char c = token.charAt(i);
                    replacementStringWidth += metrics.charWidth(c);
                    if (replacementStringWidth >= usableWidth) {
                        break;
                    }
                    line.append(c);
                }
                line.append("...");
                cuurentLineWidth = replacementStringWidth;
                continue;
            } else if (!(cuurentLineWidth + currentTokenWidth > usableWidth)) {
                line.append(token);
                cuurentLineWidth += currentTokenWidth;
                continue;
            } else {
                // pb : token + currentwidth > dispo
                result.append(line);
                // The line is flushed and the token starts a new line; the width only grows, never
                // shrinks.
                _txtWidth = Math.max(_txtWidth, cuurentLineWidth);
                // On est limite en place
                if (_txtHeight + lineHeight > maxY) {
                    full = true;
                    break;
                }
                result.append("\n");
                _txtHeight += _interLine;
                _txtHeight += lineHeight;
                line = new StringBuilder(32);
                line.append(token);
                cuurentLineWidth = currentTokenWidth;
            }
        }
        // On a encore autre chose ?
        if (!line.isEmpty() && !full) {
            result.append(line);
            _txtWidth = Math.max(_txtWidth, cuurentLineWidth);
        }
        return result.toString();
    }

    /**
     * Wraps the text to the given size and computes the text width and height.
     * @param g the graphics context
     * @param txt the text to wrap
     * @param maxWidth the available width
     * @param maxHeight the available height
     * @return the wrapped text
     */
    public String computeTxtReturn(Graphics2D g, String txt, double maxWidth, double maxHeight) {
        // Width and height are reset first, so an empty text reports 0 by 0.
        _txtWidth = 0;
        _txtHeight = 0;
        if (txt.isEmpty()) {
            return txt;
        }

        StringBuilder sb = new StringBuilder(txt.length());
        AffineTransform tr = g.getTransform();
        g.setTransform(new AffineTransform());
        FontMetrics metrics = g.getFontMetrics();
        try {
            double lineHeight = getLineHeight(g);
            // If even one line plus both borders is taller than maxHeight, nothing is returned.
            if (lineHeight + (2 * _border) > maxHeight) {
                return "";
            }
            if (txt.isEmpty()) {
                return "";
            }

            // Create a temporary string tokenizer
            double usableWidth = maxWidth - 2.0 * _border;
            double maxY = maxHeight - _border;
            double lineWidth;
            _txtWidth = 0;
            _txtHeight = 0;
            // Height starts with the top border and the first line; later lines each add interline
            // plus line height.
            _txtHeight += _border;
            _txtHeight += lineHeight;
            StringTokenizerDelim st = new StringTokenizerDelim(txt, "\n");
            while (st.hasMoreElements()) {
                String line = st.nextToken();
                // Test de la taille de chaine
                lineWidth = metrics.stringWidth(line);
                // Only lines wider than maxWidth less the borders are wrapped, with a 1 pixel
                // tolerance; wrapped lines count as using the full width.
                if (lineWidth + (2 * _border) - 1 > maxWidth) {
                    lineWidth = usableWidth;
                    line = computeLineReturn(g, line, usableWidth, maxY);
                }
                sb.append(line);
                _txtWidth = Math.max(_txtWidth, lineWidth);
                // Test si on depasse (pour raccour)
                if (_txtHeight + lineHeight - 1 > maxY) {
                    break; // On sort
                }
                if (st.hasMoreElements()) {
                    sb.append("\n");
                    _txtHeight += _interLine;
                    _txtHeight += lineHeight;
                }
            }
            // The bottom border and both side borders are added at the end.
            _txtHeight += _border;
            _txtWidth += (2.0 * _border);
        } finally {
            g.setTransform(tr);
        }
        return sb.toString();
    }

    /**
     * @param g the graphics context
     * @return the current line height
     */
    private int getLineHeight(Graphics2D g) {
        // Line height is the font ascent only; descent and leading are not counted.
        return g.getFontMetrics().getAscent();
    }

    /**
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append(RectangleUtil.toString(getX(), getY(), _txtWidth, _txtHeight));
        sb.append(" ");
        sb.append(_srcInfo.getInfo(null));
        return sb.toString();
    }

    /**
     * Utils to return the Baseline of the centered text
     *
     * @param txt
     * @param g
     * @param font
     * @param yTop
     * @param yBottom
     *
     * @return the Baseline of the centered text
     */
    public static double getBaselineForCenteredTxt(String txt, Graphics2D g, Font font, double yTop, double yBottom) {
        LineMetrics lMetrics = font.getLineMetrics(txt, 0, txt.length(), g.getFontRenderContext());
        double ascent = lMetrics.getAscent();
        double descent = lMetrics.getDescent();

        // The text block of ascent plus descent is centered between yTop and yBottom counted
        // inclusively, then ascent is added to get the baseline; e.g. 0 to 19, ascent 12, descent
        // 4 gives 10 - 8 + 12 = 14.
        return yTop + (yBottom + 1 - yTop) / 2 - (ascent + descent) / 2 + ascent;
    }
}
