/*
 * Expands macro calls in a text read by restart. run scans for name( patterns, and each name the
 * data manager finds as a macro is replaced by its code in braces, with its parameters replaced by
 * the arguments in parentheses. The result is expanded again, up to a fixed depth. Errors are
 * collected with their line and offset, and getCode returns the expanded text after run.
 */
package Petri12;

import Cvt.Logical.DataManager;

import Petri12.Macro.LogMacro;
import Petri12.Macro.MacroParam;

import Util.Exception.GrifException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

/**
 * Le pr&eacute;processeur des macros : chaque appel d'une macro du document, nom(arguments), est
 * remplac&eacute; par le code de la macro entre accolades, chaque param&egrave;tre y &eacute;tant
 * remplac&eacute; par son argument entre parenth&egrave;ses. Les erreurs d'appel sont not&eacute;es
 * "line N (char M) : ...".
 */
public class QPreprocParserMacro {

  /** Profondeur maximale des appels de macros dans les macros. */
  private static final int MAX_DEPTH = 20;
  /**
   * Matches a name followed by '(' with optional spaces, not preceded by a letter, digit,
   * underscore or dot: in "x.f(" f is skipped, while "g (" gives g.
   */
  private static final Pattern CALL = Pattern.compile("(?<![\\w.])([A-Za-z_]\\w*)\\s*\\(");

  private final DataManager _mng;
  private String _text = "";
  private String _code;
  private final StringBuilder _errors = new StringBuilder();

  public QPreprocParserMacro(DataManager mng) {
    _mng = mng;
  }

  /**
   * Lit le code &agrave; traiter.
   */
  public void restart(Reader reader) {
    try (BufferedReader in = new BufferedReader(reader)) {
      _text = in.lines().collect(Collectors.joining("\n"));
    } catch (IOException e) {
      _errors.append(e.getMessage());
    }
    // Cleared so that getCode gives null until run expands the new text.
    _code = null;
  }

  public void run() {
    _code = expand(_text, 0, true);
  }

  private String expand(String text, int depth, boolean top) {
    StringBuilder sb = new StringBuilder();
    Matcher m = CALL.matcher(text);
    int last = 0;
    // Searching from last skips each expanded call together with its arguments; those arguments
    // are expanded later, inside the body, wherever their parameter appears.
    while (m.find(last)) {
      LogMacro macro = (LogMacro) _mng.findByName(33, m.group(1));
      if (macro == null) {
        sb.append(text, last, m.end());
        // Not a macro: the text up to and including '(' is copied, so macros inside its arguments
        // are still found.
        last = m.end();
        continue;
      }
      List<String> args = new ArrayList<>();
      int end = readArgs(text, m.end(), args);
      try {
        if (end < 0)
          throw new GrifException("')' expected");
        if (depth >= MAX_DEPTH)
          throw new GrifException("Too many macro calls in macros");
        macro.checkCall(args.toArray(new String[0]));
      } catch (GrifException e) {
        if (top)
          addError(text, m.start(), e.getMessage());
        // On any error the whole text comes back unexpanded. Only the outermost level records the
        // error; a nested failure leaves that body unexpanded.
        return text;
      }
      String body = macro.getFLProperty(LogMacro.PROP_CODE) == null ? "" : macro.getFLProperty(LogMacro.PROP_CODE).getFormatedText();
      List<MacroParam> params = macro.getParams();
      for (int i = 0; i < params.size(); i++)
        body = body.replaceAll("(?<![\\w.])" + Pattern.quote(params.get(i).getName()) + "(?!\\w)", Matcher.quoteReplacement("(" + args.get(i) + ")"));
      sb.append(text, last, m.start()).append("{ ").append(expand(body, depth + 1, false)).append(" }");
      last = end;
    }
    sb.append(text.substring(last));
    return sb.toString();
  }

  /**
   * @return la position apr&egrave;s la parenth&egrave;se fermante, -1 s'il n'y en a pas
   */
  private static int readArgs(String text, int start, List<String> args) {
    int depth = 0;
    int argStart = start;
    for (int i = start; i < text.length(); i++) {
      char c = text.charAt(i);
      if (c == '(')
        depth++;
      else if (c == ')' && depth > 0)
        depth--;
      else if ((c == ',' || c == ')') && depth == 0) {
        String arg = text.substring(argStart, i).trim();
        // f() gives no argument, f(,) gives two empty ones, and f(a) gives one.
        if (!arg.isEmpty() || c == ',' || !args.isEmpty())
          args.add(arg);
        argStart = i + 1;
        if (c == ')')
          return i + 1;
      }
    }
    return -1;
  }

  private void addError(String text, int offset, String msg) {
    int line = 1 + (int) text.substring(0, offset).chars().filter(c -> c == '\n').count();
    _errors.append("line ").append(line).append(" (char ").append(offset).append(") : ").append(msg.replace('\n', ' ')).append('\n');
  }

  public String getErrors() {
    return _errors.toString();
  }

  /**
   * @return le code sans macros
   */
  public String getCode() {
    return _code;
  }
}
