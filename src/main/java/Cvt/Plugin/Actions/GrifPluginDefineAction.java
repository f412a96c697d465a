package Cvt.Plugin.Actions;

import javax.swing.Icon;

/**
 * The action of a plugin that defines a property of a logical.
 */
public abstract class GrifPluginDefineAction extends GrifPluginAction {
    public GrifPluginDefineAction(String actionKey, String name, Icon icon) {
        // Adds nothing; the type marks the actions of getDefineAction.
        super(actionKey, name, icon);
    }
}
