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
     * @return the image at url, scaled to width by height
     */
    public static Image getImageRes(URL url, int width, int height) {
        return new ImageIcon(url).getImage().getScaledInstance(width, height, Image.SCALE_SMOOTH);
    }
}
