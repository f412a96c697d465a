/*
 * Reads Petri12 strings from a resource bundle for the default locale, loaded through the ResCvt
 * control, and formats them with arguments.
 */
package Petri12.Res;

import Cvt.Res.ResCvt;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Les cha&icirc;nes du programme Petri12, en fran&ccedil;ais et en anglais.
 */
public class ResPetri12 {
  public static final String RESOURCES = "Petri12.Petri12Resources";

  public static String getString(String key) {
    return ResourceBundle.getBundle(RESOURCES, Locale.getDefault(), ResCvt.CONTROL).getString(key);
  }

  public static String msgFormat(String key, Object... args) {
    // Placeholders such as {0} take the args in order.
    return MessageFormat.format(getString(key), args);
  }
}
