package Util;

import java.awt.Image;
import java.awt.image.BaseMultiResolutionImage;

/**
 * An image at its base size with larger variants, the screen taking the one that fits its scale.
 */
public class CvtMultiResolutionImage extends BaseMultiResolutionImage {
    /**
     * At least one variant is required; the first is the base image.
     */
    public CvtMultiResolutionImage(Image... variants) {
        super(variants);
    }
}
