package Cvt.Plugin.Res;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * The strings of a plugin: its bundle, read through the plugin's class loader.
 */
public class ResPlugin {
    private final String _bundleName;
    private final ClassLoader _loader;
    private ResourceBundle _bundle;

    public ResPlugin(String bundleName, ClassLoader loader) {
        _bundleName = bundleName;
        _loader = loader;
        // Loads the bundle at once: the constructor throws MissingResourceException when the
        // plugin has no bundle.
        updateLocale(Locale.getDefault());
    }

    public void updateLocale(Locale lgg) {
        // Call this when the language changes. Going through the plugin's loader finds a bundle
        // held in the plugin's jar.
        _bundle = ResourceBundle.getBundle(_bundleName, lgg, _loader);
    }

    /**
     * @return the string of key, null when the plugin has none
     */
    public String findStringRes(String key) {
        try {
            return _bundle.getString(key);
        } catch (MissingResourceException e) {
            return null;
        }
    }
}
