package Cvt.Plugin.Plugins;

import Cvt.Plugin.Actions.GrifPluginAction;

import java.util.List;

/**
 * A plugin giving actions on the current selection (the contextual menu).
 */
public interface ContextualActionPlugin extends GRIFPlugin {
    /**
     * Returns the actions offered for the given kind of selection.
     */
    List<GrifPluginAction> getContextualAction(Integer selectionType);
}
