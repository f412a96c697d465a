package Cvt.Action;

import Cvt.Res.ResCvt;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.KeyStroke;

/**
 * An action of GRIF, named by a key of the GRIF strings; its buttons show the icon alone when it
 * has one, with the name as tooltip.
 */
public abstract class GrifAbstractAction extends AbstractAction {
    private final String _key;

    public GrifAbstractAction(String key) {
        this(key, null);
    }

    public GrifAbstractAction(String key, Icon icon) {
        // The shown name is looked up in the GRIF strings by the key.
        this(key, ResCvt.getString(key), icon);
    }

    /**
     * @param ks the shortcut of the action
     */
    public GrifAbstractAction(String key, Icon icon, KeyStroke ks) {
        this(key, icon);
        // Set after the other constructors have run, so the name and tooltip are already in place.
        putValue(ACCELERATOR_KEY, ks);
    }

    /**
     * @param name the name shown, for a key that is not in the GRIF strings (a plugin's)
     */
    protected GrifAbstractAction(String key, String name, Icon icon) {
        super(name, icon);
        _key = key;
        // The tooltip repeats the name, which is all a button with an icon shows.
        putValue(SHORT_DESCRIPTION, name);
    }

    public String getKey() {
        return _key;
    }

    /**
     * @return a new button (a JButton) running this action
     */
    public AbstractButton createButton() {
        JButton button = new JButton(this);
        // Text is hidden only when there is an icon, so a button never ends up blank.
        button.setHideActionText(getValue(SMALL_ICON) != null);
        button.setVisible(isVisible());
        // Keeps the button's visibility in step with setVisible. The listener holds the button, so
        // the action keeps every button it made.
        addPropertyChangeListener(e -> {
            if (VISIBLE.equals(e.getPropertyName()))
                button.setVisible(isVisible());
        });
        return button;
    }

    /** the key of the visibility of the buttons of the action */
    private static final String VISIBLE = "visible";

    /**
     * Shows or hides the buttons of the action.
     */
    public void setVisible(boolean visible) {
        // putValue fires a change only when the value differs, which is what the buttons'
        // listeners react to.
        putValue(VISIBLE, visible);
    }

    public boolean isVisible() {
        // An unset value counts as visible; only an explicit false hides.
        return !Boolean.FALSE.equals(getValue(VISIBLE));
    }
}
