package Cvt.Plugin.Plugins;

import Cvt.Plugin.Actions.GrifPluginAction;
import Cvt.TableLog.PanelEditLog;

import java.util.List;

/**
 * A plugin giving actions on the logicals of some data types (in the tool bars of their tables).
 */
public interface LogicalActionPlugin extends GRIFPlugin {
    /**
     * Returns the actions added to the tool bar of the given table panel.
     */
    List<GrifPluginAction> getTableToolBarActions(PanelEditLog panel);

    /**
     * True when its actions apply to the logicals of this data type.
     */
    boolean manageLogical(int dataType);
}
