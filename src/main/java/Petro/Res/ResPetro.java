/*
 * Keeps one shared resource bundle: updateLocale replaces it for a locale, and getString loads the
 * default locale's bundle on first use if no locale was set, so callers need no set-up order.
 */
package Petro.Res;

import Cvt.Res.ResCvt;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 * The strings of the process availability program (Petro), in French and in English.
 */
public class ResPetro {
    public static final String RESOURCES = "Petro.Res.PetroResources";
    private static ResourceBundle _bundle = null;

    private ResPetro() {
    }

    public static void updateLocale(Locale loc) {
        _bundle = ResourceBundle.getBundle(RESOURCES, loc, ResCvt.CONTROL);
    }

    public static String getString(String key) {
        if (_bundle == null) {
            updateLocale(Locale.getDefault());
        }
        return _bundle.getString(key);
    }

    /**
     * Fills the placeholders {0}, {1}... of the string with args, in order.
     */
    public static String msgFormat(String key, Object... args) {
        return MessageFormat.format(getString(key), args);
    }
}
