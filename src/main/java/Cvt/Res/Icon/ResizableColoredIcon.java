package Cvt.Res.Icon;

import javax.swing.Icon;

/**
 * An icon drawn at the size it is given (an SVG, a shape), rather than a fixed picture.
 */
public interface ResizableColoredIcon extends Icon {
}
