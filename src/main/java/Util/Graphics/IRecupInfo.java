package Util.Graphics;

import java.awt.Graphics2D;
import java.util.List;

/**
 * The source of the text drawn by a UtilDrawText: a main text and additional info blocks.
 */
public interface IRecupInfo {
    /**
     * @param g the graphics the text is drawn on, may be null
     * @return the main text, lines separated by "\n"
     */
    String getInfo(Graphics2D g);

    /**
     * @param g the graphics the text is drawn on
     * @return the info blocks drawn under the main text, null when there are none
     */
    List<RecupInfo> getAddInfos(Graphics2D g);
}
