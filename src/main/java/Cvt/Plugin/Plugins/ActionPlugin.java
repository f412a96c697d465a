package Cvt.Plugin.Plugins;

import Cvt.Plugin.Actions.GrifPluginAction;

import java.util.Collection;

/**
 * A plugin giving actions of its own (its menu).
 */
public interface ActionPlugin extends GRIFPlugin {
    /**
     * @return its actions, may be null
     */
    Collection<GrifPluginAction> getActions();

    /**
     * Returns the action with the given ID among those of getActions.
     */
    GrifPluginAction getAction(String id);
}
