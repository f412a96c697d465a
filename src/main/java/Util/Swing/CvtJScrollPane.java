package Util.Swing;

import Cvt.Res.ResCvt;

import java.awt.Component;

import javax.swing.JScrollPane;
import javax.swing.text.JTextComponent;

/**
 * Scroll pane of GRIF; shown as a tab under its title, it holds data when its view is not an empty
 * text.
 */
public class CvtJScrollPane extends JScrollPane implements ICvtTabbedablePanel {
    private String _keyTitle;

    public CvtJScrollPane(Component view) {
        super(view);
    }

    /** @return the component scrolled */
    public Component getComponent() {
        return getViewport().getView();
    }

    @Override
    public String getKeyTitle() {
        return _keyTitle;
    }

    public void setKeyTitle(String keyTitle) {
        _keyTitle = keyTitle;
        // The component name takes the translated title; a null key clears the name instead of
        // being looked up.
        setName(keyTitle == null ? null : ResCvt.getString(keyTitle));
    }

    @Override
    public boolean containsData() {
        // Any view other than a text component holds data; a text view holds data only while its
        // text isn't empty.
        return !(getComponent() instanceof JTextComponent) || !((JTextComponent) getComponent()).getText().isEmpty();
    }

    @Override
    public void refreshUI() {
    }
}
