package Cvt.Plugin.Actions;

import Cvt.Action.GrifAbstractAction;

import javax.swing.Icon;
import javax.swing.JComponent;

/**
 * An action given by a plugin; its name is in the plugin's strings.
 */
public abstract class GrifPluginAction extends GrifAbstractAction {
    private final String _actionKey;

    public GrifPluginAction(String actionKey, String name, Icon icon) {
        super(actionKey, name, icon);
        // The key goes to the superclass too; it is kept here for getActionKey.
        _actionKey = actionKey;
    }

    public String getActionKey() {
        return _actionKey;
    }

    /**
     * @return true to list it in the common menu of the plugins
     */
    public boolean isVisibleOnCommonPluginMenu() {
        // Override to return false to leave it out of that menu.
        return true;
    }

    /**
     * Adds a menu item or a button running it to the menu or tool bar.
     */
    public void addTo(JComponent comp) {
        // A menu takes the action itself and makes its own item; any other component gets a
        // button.
        if (comp instanceof javax.swing.JMenu)
            ((javax.swing.JMenu) comp).add(this);
        else
            comp.add(createButton());
    }
}
