package Cvt.Plugin.Plugins;

import Sentinel.CvtHasp;

/**
 * The TE plugins (package Plugins.TE) run only with the full licence.
 */
public class TEPluginUtils {
    private TEPluginUtils() {
    }

    public static boolean isTEPlugin(GRIFPlugin plugin) {
        // The dot after "TE" keeps a package such as "Plugins.TEX" from matching.
        return plugin.getClass().getName().startsWith("Plugins.TE.");
    }

    public static boolean isTEPluginValid() {
        return CvtHasp.getInstance().isVersionFullTotal();
    }
}
