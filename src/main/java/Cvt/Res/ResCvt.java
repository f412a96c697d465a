package Cvt.Res;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 * The strings shared by all GRIF programs, in French and in English.
 */
public class ResCvt {
    public static final String RESOURCES = "Cvt.CvtResources";
    /** No fallback on the default locale: English is the base bundle. */
    public static final ResourceBundle.Control CONTROL = ResourceBundle.Control.getNoFallbackControl(ResourceBundle.Control.FORMAT_PROPERTIES);

    private static ResourceBundle _bundle = null;

    /**
     * Takes the language for these strings and makes it the default locale, which the other
     * resources and the Swing dialogs follow.
     */
    public static void updateLocale(Locale loc) {
        // Changes the default locale of the whole JVM, not only of these strings.
        Locale.setDefault(loc);
        _bundle = ResourceBundle.getBundle(RESOURCES, loc, CONTROL);
    }

    public static String getString(String key) {
        // Loaded on first use with the default locale.
        if (_bundle == null) {
            updateLocale(Locale.getDefault());
        }
        // An unknown key throws MissingResourceException.
        return _bundle.getString(key);
    }

    public static String msgFormat(String key, Object... args) {
        // MessageFormat rules: "{0} rows" with 3 gives "3 rows", and a single quote must be
        // doubled.
        return MessageFormat.format(getString(key), args);
    }
}
