package Petri12;

import Cvt.Logical.DataManager;
import Cvt.Logical.Logical;

import java.util.ArrayList;
import java.util.List;

/**
 * L'&eacute;crivain du code compil&eacute; d'une expression Petri12 : chaque nom d'une data
 * (variable, constante...) ou d'une macro du document devient $i$, i son rang dans la liste des
 * logicals nomm&eacute;s ; le reste du texte est recopi&eacute;.
 */
public class QCompilParser {

  /** Types des macros et fonctions. */
  private static final int[] MACRO_TYPES = { 33, 34 };

  private DataManager _mng;
  private final StringBuilder _code = new StringBuilder();
  private final List<Logical> _logicals = new ArrayList<>();

  /**
   * Compile le texte.
   */
  public void parse(DataManager mng, String text) {
    _mng = mng;
    // State is reset, so each parse starts from empty code and an empty reference list.
    _code.setLength(0);
    _logicals.clear();
    int i = 0;
    while (i < text.length()) {
      char c = text.charAt(i);
      int start = i;
      if (Character.isLetter(c) || c == '_') {
        while (i < text.length() && (Character.isLetterOrDigit(text.charAt(i)) || text.charAt(i) == '_'))
          i++;
        appendNamed(text.substring(start, i));
      } else if (Character.isDigit(c) || c == '.') {
        // un nombre, exposant compris (1e5)
        while (i < text.length() && (Character.isLetterOrDigit(text.charAt(i)) || text.charAt(i) == '.'))
          i++;
        // A name cannot start inside a number: "2x" stays one token and is copied.
        append(text.substring(start, i));
      } else if (c == '\u00a7') {
        // un param&egrave;tre d&eacute;j&agrave; marqu&eacute;
        int end = text.indexOf('\u00a7', i + 1);
        // An unclosed § copies the rest of the text unchanged.
        i = end < 0 ? text.length() : end + 1;
        append(text.substring(start, i));
      } else {
        append(String.valueOf(c));
        i++;
      }
    }
  }

  /**
   * &Eacute;crit un nom : $i$ pour un logical du document, le nom sinon.
   */
  public void appendNamed(String name) {
    // Lookup order is namespace 101 first, then type 33, then type 34; the first one found wins.
    Logical log = _mng.findByNamespace(101, name);
    for (int i = 0; log == null && i < MACRO_TYPES.length; i++)
      log = _mng.findByName(MACRO_TYPES[i], name);
    if (log == null) {
      append(name);
      return;
    }
    // A repeated logical keeps its first index: with x and y found, "x + y * x" becomes "$1$ + $2$
    // * $1$". Indexes start at 1.
    int idx = _logicals.indexOf(log);
    if (idx < 0) {
      _logicals.add(log);
      idx = _logicals.size() - 1;
    }
    append("$" + (idx + 1) + "$");
  }

  public void append(String txt) {
    _code.append(txt);
  }

  public String getCode() {
    return _code.toString();
  }

  public List<Logical> getLogicals() {
    // The list itself, which the next parse empties.
    return _logicals;
  }
}
