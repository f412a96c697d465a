package Petri12.Macro.UI;

import Cvt.Logical.DataManager;
import Cvt.Logical.FormatLogicals.FormatLogsVerifyHelper;

import Moca.Util.ExprDecl;

import Petri12.Macro.LogMacro;
import Petri12.QHelpVerifyEvaluation;
import Petri12.Tables.QPanelEditCode;

import Util.Logging.GRIFMessage;
import Util.Logging.GRIFMessages;

import java.util.function.Function;
import java.util.regex.Matcher;

/**
 * L'&eacute;diteur du code d'une macro ou d'une fonction : le code est v&eacute;rifi&eacute; dans
 * sa d&eacute;claration (en-t&ecirc;te et param&egrave;tres saisis), et l'erreur est
 * rapport&eacute;e et montr&eacute;e dans le code saisi.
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
    // Invalid parameters give no declaration; the typed code is then verified on its own.
    return decl == null ? codeEditJTA.getText() : decl.printToMoca(true);
  }

  @Override
  protected FormatLogsVerifyHelper createSemanticVerifyHelper(DataManager mng) {
    return helpVerify;
  }

  /**
   * La ligne et la position d'une erreur dans la d&eacute;claration sont ramen&eacute;es au code
   * saisi, qui commence sur sa deuxi&egrave;me ligne.
   */
  @Override
  protected void treatError(GRIFMessages msgs, GRIFMessages errors, CodeStatus status) {
    ExprDecl<? extends LogMacro> decl = codeSupplier.apply(codeEditJTA.getText());
    // Only syntax errors in a full declaration are moved; anything else is reported as is.
    if (decl == null || status != CodeStatus.CODE_ERROR || curHelp != hSyntax) {
      super.treatError(msgs, errors, status);
      return;
    }
    GRIFMessages inCode = new GRIFMessages();
    for (GRIFMessage error : errors) {
      Matcher match = hSyntax.getPattern().matcher(error.getMessage());
      String text = error.getMessage();
      if (match.find()) {
        int line = Math.max(1, Integer.parseInt(match.group(1)) - 1);
        // The position is shifted by the code offset and kept within the typed text: offset 20 and
        // position 25 give 5.
        int pos = Math.max(0, Math.min(Integer.parseInt(match.group(2)) - decl.getCodeOffset(), codeEditJTA.getText().length()));
        // The line and position prefix matched by the pattern is replaced; the rest of the message
        // is kept.
        text = "line " + line + " (char " + pos + ") : " + text.substring(match.end());
      }
      inCode.addMessage(new GRIFMessage(error.getLevel(), text));
    }
    super.treatError(msgs, inCode, status);
  }
}
