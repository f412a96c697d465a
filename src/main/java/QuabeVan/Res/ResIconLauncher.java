/*
 * Maps image keys to classpath resource paths through the LauncherIconResources bundle, held by
 * one shared instance, and builds a new ImageIcon on every call.
 */
package QuabeVan.Res;

import java.awt.Image;
import java.net.URL;
import java.util.ResourceBundle;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * The images of the launcher: each key names a resource path in LauncherIconResources.
 */
public class ResIconLauncher {
    public static final String RESOURCES = "QuabeVan.Res.LauncherIconResources";
    private static final ResIconLauncher INSTANCE = new ResIconLauncher();

    /**
     * Loaded once with the default locale when the class initializes; a missing bundle makes that
     * initialization fail.
     */
    private final ResourceBundle _bundle = ResourceBundle.getBundle(RESOURCES);

    public static ResIconLauncher getInstance() {
        return INSTANCE;
    }

    public URL getURLIcon(String key) {
        // The bundle value is a path from the class path root, resolved by the class loader;
        // getString throws MissingResourceException for an unknown key.
        return ResIconLauncher.class.getClassLoader().getResource(_bundle.getString(key));
    }

    public static Image getImage(String key) {
        return new ImageIcon(INSTANCE.getURLIcon(key)).getImage();
    }

    public static Icon getIcon(String key) {
        return new ImageIcon(INSTANCE.getURLIcon(key));
    }
}
