package Plugins.SRSRequirements.Res;

import Cvt.Plugin.Res.ResPlugin;

/**
 * The strings of the SRS requirement plugins (PluginSRSResources bundles).
 */
public class ResPluginSRS extends ResPlugin {
    private static ResPluginSRS _instance;

    private ResPluginSRS() {
        super("Plugins.SRSRequirements.Res.PluginSRSResources", ResPluginSRS.class.getClassLoader());
    }

    /**
     * Synchronized, so concurrent first calls still make a single instance.
     */
    public static synchronized ResPluginSRS getInstance() {
        if (_instance == null) {
            _instance = new ResPluginSRS();
        }
        return _instance;
    }

    /**
     * @return the string of key, "[key]" when the bundle has none
     */
    public static String getString(String key) {
        String res = getInstance().findStringRes(key);
        // A missing key is shown as "[key]" rather than failing, so the gap is visible in the
        // program.
        return res == null ? "[" + key + "]" : res;
    }
}
