package Util.Swing;

import java.awt.LayoutManager;

/**
 * A panel that carries the title it is shown under, as a tab for instance.
 */
public class CvtJPanelWithTitleAndIcon extends CvtJPanel {
    /**
     * Null until setKeyTitle is called; unlike CvtJScrollPane, setting it leaves the component
     * name alone.
     */
    private String _keyTitle = null;

    public CvtJPanelWithTitleAndIcon(LayoutManager layout) {
        super(layout);
    }

    public String getKeyTitle() {
        return _keyTitle;
    }

    public void setKeyTitle(String keyTitle) {
        _keyTitle = keyTitle;
    }
}
