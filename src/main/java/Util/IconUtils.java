package Util;

import java.awt.Image;
import java.net.URL;

import javax.swing.ImageIcon;

/**
 * Images read from resources.
 */
public class IconUtils {

    private IconUtils() {
    }

    /**
     * @return the image at url as a square of size, with a double size variant for scaled screens
     */
    public static Image getImageRes(URL url, int size) {
        // Both images come from the same resource, the second at twice the width and height, e.g.
        // 16 and 32 pixels.
        return new CvtMultiResolutionImage(getImageRes(url, size, size), getImageRes(url, 2 * size, 2 * size));
    }

    /**
     * @return the image at url, scaled to width by height
     */
    public static Image getImageRes(URL url, int width, int height) {
        return new ImageIcon(url).getImage().getScaledInstance(width, height, Image.SCALE_SMOOTH);
    }
}
