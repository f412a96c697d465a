package Cvt.Plugin.Res;

/**
 * The icons of a plugin: its bundle of icon keys to resource paths.
 */
public class ResIconPlugin extends ResPlugin {
    public ResIconPlugin(String bundleName, ClassLoader loader) {
        super(bundleName, loader);
    }

    /**
     * @return the resource path of the icon key, null when the plugin has none
     */
    public String getString(String key) {
        // Returns the path from the icon bundle; a missing key gives null, not an exception.
        return findStringRes(key);
    }
}
