package Petri12.Macro.UI;

import Cvt.Logical.DataManager;
import Cvt.Logical.FormatLogicals.FormatLogsVerifyHelper;

import Moca.Util.ExprDecl;

import Petri12.Macro.LogMacro;
import Petri12.QHelpVerifyEvaluation;
import Petri12.Tables.QPanelEditCode;

import java.util.function.Function;
import java.util.regex.Matcher;

/**
 * L'&eacute;diteur du code d'une macro ou d'une fonction : le code est v&eacute;rifi&eacute; dans
 * sa d&eacute;claration (en-t&ecirc;te et param&egrave;tres saisis), et le curseur est mis sur
 * l'erreur dans le code saisi.
 */
public class QPanelEditCodeMacro extends QPanelEditCode {
  private final transient QHelpVerifyEvaluation helpVerify;
  private final transient Function<String, ExprDecl<? extends LogMacro>> codeSupplier;

  public QPanelEditCodeMacro(QHelpVerifyEvaluation helpVerify, Function<String, ExprDecl<? extends LogMacro>> codeSupplier, int targetType) {
    super(targetType);
    this.helpVerify = helpVerify;
    this.codeSupplier = codeSupplier;
  }

  /**
   * @return la d&eacute;claration compl&egrave;te, le code saisi seul si les param&egrave;tres
   *         sont faux
   */
  @Override
  public String getCodeToVerify() {
    ExprDecl<? extends LogMacro> decl = codeSupplier.apply(codeEditJTA.getText());
    return decl == null ? codeEditJTA.getText() : decl.printToMoca(true);
  }

  @Override
  protected FormatLogsVerifyHelper createSemanticVerifyHelper(DataManager mng) {
    return helpVerify;
  }

  /**
   * La position d'une erreur dans la d&eacute;claration est ramen&eacute;e au code saisi.
   */
  @Override
  protected boolean displayError(String tok, CodeStatus status) {
    ExprDecl<? extends LogMacro> decl = codeSupplier.apply(codeEditJTA.getText());
    Matcher match = curHelp.getPattern().matcher(tok);
    if (decl != null && status == CodeStatus.CODE_ERROR && curHelp == hSyntax && match.find()) {
      int pos = Integer.parseInt(match.group(2)) - decl.getCodeOffset();
      pos = Math.max(0, Math.min(pos, codeEditJTA.getText().length()));
      tok = "line " + match.group(1) + " (char " + pos + ") : " + tok.substring(match.end());
    }
    return super.displayError(tok, status);
  }
}
