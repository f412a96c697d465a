package Cvt.Graphic;

/**
 * What the view tells the tools it draws: whether the drawing is for the screen or for an export.
 */
public class DrawingInfos {
    private final boolean _forScreen;

    /**
     * Set once; a drawing cannot change it after it is made.
     */
    public DrawingInfos(boolean forScreen) {
        _forScreen = forScreen;
    }

    public boolean isForScreen() {
        return _forScreen;
    }
}
