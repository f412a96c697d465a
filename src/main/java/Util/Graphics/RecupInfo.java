package Util.Graphics;

import Cvt.Util.Draw.ShapePaintConfiguration;

/**
 * An info block drawn under a text: its text, its text style and the style of its frame (both may
 * be null).
 */
public class RecupInfo {
    /**
     * Only the text is fixed at construction; both styles stay null until their setters are
     * called.
     */
    private final String _txt;
    private TextPaintConfiguration _textConf = null;
    private ShapePaintConfiguration _rectConf = null;

    public RecupInfo(String txt) {
        _txt = txt;
    }

    public String getTxt() {
        return _txt;
    }

    public TextPaintConfiguration getTextConf() {
        return _textConf;
    }

    public void setTextConf(TextPaintConfiguration textConf) {
        _textConf = textConf;
    }

    public ShapePaintConfiguration getRectConf() {
        return _rectConf;
    }

    public void setRectConf(ShapePaintConfiguration rectConf) {
        _rectConf = rectConf;
    }
}
