package Cvt.Graphic;

import Cvt.Logical.LogPage;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;

/**
 * The title block of a page: the tool of its LogPage, drawing the logo at the top left corner.
 */
public class ToolPage extends ToolGraph {
    @Override
    public int getDataType() {
        return LogPage.DATA_TYPE;
    }

    @Override
    public Rectangle getBounds() {
        // Only the position counts: the bounds have no width or height, whatever the size of the
        // logo.
        return new Rectangle((int) _x, (int) _y, 0, 0);
    }

    @Override
    public void draw(Graphics2D g) {
        LogPage log = (LogPage) getLogical();
        // Nothing is drawn when the page has no logical or its cached data is not loaded.
        BufferedImage img = log == null || !log.isWithCachedData() ? null : log.getCachedData().getWrapper().getImage(log.getCachedData().getLogo());
        if (img != null) {
            g.drawImage(img, (int) _x, (int) _y, null);
        }
    }
}
