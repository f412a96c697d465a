/*
 * Serves the launcher's localized strings from the LauncherResources bundle held by one shared
 * instance. The bundle is loaded lazily with the default locale on first use, unless updateLocale
 * has already chosen a locale.
 */
package QuabeVan.Res;

import Cvt.Res.ResCvt;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 * The strings of the launcher, in French and in English.
 */
public class ResLauncher {
    public static final String RESOURCES = "QuabeVan.Res.LauncherResources";
    private static final ResLauncher INSTANCE = new ResLauncher();

    private ResourceBundle _bundle = null;

    public static ResLauncher getInstance() {
        return INSTANCE;
    }

    public void updateLocale(Locale loc) {
        // Replaces the bundle, so every later lookup uses the new locale; ResCvt.CONTROL decides
        // how the bundle is located.
        _bundle = ResourceBundle.getBundle(RESOURCES, loc, ResCvt.CONTROL);
    }

    public static String getString(String key) {
        if (INSTANCE._bundle == null) {
            INSTANCE.updateLocale(Locale.getDefault());
        }
        return INSTANCE._bundle.getString(key);
    }

    public static String msgFormat(String key, Object... args) {
        // The string is used as a MessageFormat pattern, so args fill {0}, {1} and so on in order;
        // for example, "{0} of {1}" with 3 and 5 gives "3 of 5".
        return MessageFormat.format(getString(key), args);
    }
}
