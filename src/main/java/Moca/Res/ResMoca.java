package Moca.Res;

import Cvt.Res.ResCvt;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * The strings of the checks of the Petri12 code engine's data, in French and in English.
 */
public class ResMoca {
    public static final String RESOURCES = "Moca.Res.MocaResources";
    private static ResourceBundle _bundle = null;

    private ResMoca() {
    }

    public static void updateLocale(Locale loc) {
        // Looked up with ResCvt.CONTROL; the locale stays until the next call.
        _bundle = ResourceBundle.getBundle(RESOURCES, loc, ResCvt.CONTROL);
    }

    public static String getString(String key) {
        // Loaded on first use with the default locale. A missing key throws
        // MissingResourceException.
        if (_bundle == null) {
            updateLocale(Locale.getDefault());
        }
        return _bundle.getString(key);
    }
}
