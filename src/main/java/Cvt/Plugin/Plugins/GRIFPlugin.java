package Cvt.Plugin.Plugins;

import Cvt.Plugin.Res.ResIconPlugin;
import Cvt.Plugin.Res.ResPlugin;

import Util.Exception.GrifException;

import javax.swing.Icon;

/**
 * A plugin, loaded from a jar of the plugins folders by PluginManager.
 */
public interface GRIFPlugin {
    /**
     * Keys the plugin's status in PluginManager, and starts the keys of its define actions.
     */
    String getPluginID();

    String getPluginName();

    String getPluginVersion();

    Icon getIcon();

    /**
     * @return true when the plugin runs in that year's version of the program applID
     */
    boolean isCompatible(int year, String applID);

    /**
     * @return true when the program applID can't run without it (it can't be disabled)
     */
    boolean isMandatory(String applID);

    /**
     * @return the licence feature the plugin needs, -1 for none
     */
    int getHaspID();

    void loadConfigAndInit() throws GrifException;

    void refreshUI();

    void exit();

    /**
     * @return its strings, null when it has none
     */
    ResPlugin getResources();

    /**
     * @return its icons, null when it has none
     */
    ResIconPlugin getIconResources();
}
