package Util;

import javax.swing.ImageIcon;

/**
 * The icon of a multi-resolution image: sized by its base image, drawn with the variant the screen
 * scale asks for.
 */
public class CvtMultiResolutionIcon extends ImageIcon {
    public CvtMultiResolutionIcon(CvtMultiResolutionImage img) {
        // ImageIcon takes its width and height from the base image.
        super(img);
    }
}
