package Petri12;

import Cvt.Cmd.CmdArray;
import Cvt.Logical.DataManager;
import Cvt.Logical.FormatLogicals.DefaultFormatLogsVerifyHelper;

import Util.Exception.GrifException;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * La v&eacute;rification s&eacute;mantique du code Petri12 : chaque nom qui n'est ni une data du
 * document, ni un mot du langage, ni un param&egrave;tre de la macro d&eacute;clar&eacute;e en
 * t&ecirc;te du code, est propos&eacute; &agrave; la cr&eacute;ation comme constante.
 */
public class QHelpVerifyEvaluation extends DefaultFormatLogsVerifyHelper {

  /** Les mots du langage. */
  private static final List<String> KEYWORDS = List.of("if", "else", "while", "return", "Macro", "Function", "INT", "FLOAT");
  /** L'en-t&ecirc;te d'une d&eacute;claration de macro ou de fonction. */
  private static final Pattern HEADER = Pattern.compile("^\\s*(?:\\w+\\s+Function|Macro)\\s+\\w+\\s*\\(([^)]*)\\)\\s*\\{");
  private static final Pattern PARAM = Pattern.compile("(?:INT|FLOAT)\\s+(\\w+)");
  private static final Pattern WORD = Pattern.compile("(?<![\\w.])[A-Za-z_]\\w*");

  @Override
  public boolean verifySyntax(DataManager mng, CmdArray cmds, boolean cst, int target, boolean autoCreate, String code) throws GrifException {
    // le m&ecirc;me helper sert &agrave; chaque v&eacute;rification de la bo&icirc;te : une cr&eacute;ation annul&eacute;e ne vaut que pour la sienne
    _userInterrupt = false;
    List<String> skipped = new ArrayList<>(KEYWORDS);
    String body = code;
    Matcher header = HEADER.matcher(code);
    // Without a header, the whole code is checked and only keywords are skipped. With one, its
    // parameters are skipped too and the header itself is not checked.
    if (header.find()) {
      Matcher param = PARAM.matcher(header.group(1));
      while (param.find())
        skipped.add(param.group(1));
      body = code.substring(header.end());
    }
    // les mots du langage et les param&egrave;tres ne sont pas des noms de data
    StringBuilder sb = new StringBuilder();
    Matcher word = WORD.matcher(body);
    while (word.find())
      word.appendReplacement(sb, skipped.contains(word.group()) ? "0" : word.group());
    word.appendTail(sb);
    return super.verifySyntax(mng, cmds, cst, target, autoCreate, sb.toString());
  }
}
