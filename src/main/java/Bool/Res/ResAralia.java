package Bool.Res;

import Cvt.Res.ResCvt;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 * The strings of the Boolean program and its engine, in French and in English; the language is
 * the one of the GRIF strings (ResCvt).
 */
public class ResAralia {
    public static final String RESOURCES = "Bool.AraliaResources";

    private static ResourceBundle _bundle = null;

    private static ResourceBundle getBundle() {
        // The bundle is loaded again when the default locale's language differs from the loaded
        // one, so a change of language shows on the next string.
        if (_bundle == null || !_bundle.getLocale().getLanguage().equals(Locale.getDefault().getLanguage())) {
            _bundle = ResourceBundle.getBundle(RESOURCES, Locale.getDefault(), ResCvt.CONTROL);
        }
        return _bundle;
    }

    public static String getString(String key) {
        return getBundle().getString(key);
    }

    public static String msgFormat(String key, Object... args) {
        return MessageFormat.format(getString(key), args);
    }
}
