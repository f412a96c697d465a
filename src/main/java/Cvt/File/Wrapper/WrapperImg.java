package Cvt.File.Wrapper;

import Cvt.File.LogFile;

import java.awt.image.BufferedImage;
import java.io.IOException;

import javax.imageio.ImageIO;

/**
 * The picture of an image file attached to a document (a logo), read once and read again after
 * setNeedRefresh(true).
 */
public class WrapperImg {
    private BufferedImage _image;
    private boolean _needRefresh = true;

    public void setNeedRefresh(boolean needRefresh) {
        _needRefresh = needRefresh;
    }

    /**
     * @return the picture of the file, null when it can't be read (as an SVG file)
     */
    public BufferedImage getImage(LogFile log) {
        if (_needRefresh) {
            // The flag is cleared before reading, so a failed read is not retried on every call.
            // Null stays cached until setNeedRefresh(true), and the log passed in meanwhile is
            // ignored.
            _needRefresh = false;
            try {
                // ImageIO.read gives null for a format it has no reader for.
                _image = log == null ? null : ImageIO.read(log.getFile());
            } catch (IOException e) {
                _image = null;
            }
        }
        return _image;
    }
}
