package Petri12.Macro;

import Cvt.Import.XMLHelperReader;
import Cvt.Logging.GRIFMessageLog;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.LogicalWithBuilder;
import Cvt.Res.ResCvt;

import Util.Appl.Option.OptionsToolsInterface;
import Util.Bean.CvtBool;
import Util.Exception.GrifException;
import Util.IO.IndentWriter;
import Util.Logging.GRIFMessages;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import org.xml.sax.SAXParseException;

/**
 * Cette classe mod&eacute;lise une macro faite en GRIF. Une macro est une classe
 * Java comprenant plusieurs &eacute;l&eacute;ments algorithmique GRIF et une
 * liste de param&egrave;tres.
 */
public class LogMacro extends LogicalWithBuilder {

  /** Chaȋne identifiant ce type en XML */
  public final static String ID_XML = "macro";

  /** Nom de la propri&eacute;t&eacute; contenant le code. */
  public final static String PROP_CODE = "code";

  /** Nom de la propri&eacute;t&eacute; contenant les param&egrave;tres. */
  public final static String PROP_PARAMS = "params";

  /** Nom de la propri&eacute;t&eacute; externe contenant une ressource. */
  public final static String PROP_EXTERN_RESSOURCE_VAR = "Extern";

  /**
   * Cr&eacute;e une macro vide.
   */
  public LogMacro() {
    this(33);
  }

  public LogMacro(int dataType) {
    // The values 6 and 11 are passed unchanged to LogicalWithBuilder.
    super(dataType, 6, 11);
  }
  
  @Override
  public LogMacro clone() {
    LogMacro macro = new LogMacro();
    macro.copy(this);
    return macro;
  }

  @Override
  protected void writeContentXML(IndentWriter out) throws IOException {
    super.writeContentXML(out);

    // Each element of the params list is written as its own "param" element.
    writeLstRessource(out, PROP_PARAMS, "param", (e, n) -> ((MacroParam) e).writeExternalXML(out, n));
  }

  @Override
  public void writeAttributXML(IndentWriter out) throws IOException {
    super.writeAttributXML(out);
    // The Extern flag is written with false as its default value.
    writePropertyXML(out, PROP_EXTERN_RESSOURCE_VAR, CvtBool.False);
  }

  @Override
  public void readExternalXML(Map attMap, XMLHelperReader helper) throws SAXParseException {
    super.readExternalXML(attMap, helper);
    readBoolPropertyXML(attMap, helper, PROP_EXTERN_RESSOURCE_VAR, false);
  }

  @Override
  public Object readLstElementXML(String key, Map attMap, XMLHelperReader helper) throws SAXParseException {
    return PROP_PARAMS.equals(key) ? MacroParam.readExternalXML(attMap, helper) : super.readLstElementXML(key, attMap, helper);
  }

  public List<MacroParam> getParams() {
    return getLstProperty(PROP_PARAMS, MacroParam.class);
  }

  @Override
  public Object setProperty(String key, Object value) {
    // A key such as "param2" sets entry 2 of the params list. Only the exact key "params" replaces
    // the whole list. A suffix that is not a number makes parseInt throw NumberFormatException.
    if (key.startsWith("param") && !key.equals(PROP_PARAMS)) {
      String iStr = key.substring("param".length());
      return setPropertyLst(PROP_PARAMS, Integer.parseInt(iStr), value);
    } else {
      return super.setProperty(key, value);
    }
  }

  /**
   * Renvoie la signature de la fonction sans ;
   */
  public String getSignature() {
    return MacroDecl.getMethodMacro(getUserUnderstandableName(), getLstProperty(PROP_PARAMS, MacroParam.class), true);
  }

  /**
   * Renvoie la signature de la fonction sans ; ni mot Macro
   */
  public String getSignatureToWrite() {
    return MacroDecl.getMethodMacro(getUserUnderstandableName(), getLstProperty(PROP_PARAMS, MacroParam.class), false);
  }
  
  public String toMocaCode() {
    return new MacroDecl(this).printToMoca(true);
  }

  /**
   * V&eacute;rifie que l'appel a une macro est valide.<br>
   * Paramètre en entrée sous forme de chaine de caractères (à destination d'une interface graphique)
   * 
   * @param call L'appel &agrave; la macro sous forme de cha&icirc;nes de caract&egrave;res.
   * @throw GrifException jet une exception lorsque l'appel n'est pas conforme &agrave; la signature
   */
  public void checkCall(String... call) throws GrifException {
    checkCall(getLstProperty(PROP_PARAMS, MacroParam.class), getSignature(), call);
  }

  private static void throwInvalidSignature(List<MacroParam> params, int nbre, String signature) throws GrifException {
    throw new GrifException("Expected " + params.size() + " arguments but found " + nbre + ".\nUsage :" + signature);
  }

  /**
   * V&eacute;rifie que l'appel &agrave; une Macro correspond &agrave; la signature.
   * 
   * @param params Les params de la signature de la macro.
   * @param signature la signature en chaine de caractères.
   * @param call L'appel de la macro sous forme de cha&icirc;nes de caract&egrave;res
   * @throw GrifException jet une exception lorsque l'appel n'est pas conforme &agrave; la signature
   */
  public static void checkCall(List<MacroParam> params, String signature, String... call) throws GrifException {
    // A null call is reported as zero arguments. When the macro has no parameters, though,
    // throwInvalidSignature is not reached, and the size check then dereferences the null array.
    if (call == null)
      throwInvalidSignature(params, 0, signature);
    // The argument count must match exactly. For example, 2 parameters with 3 arguments fails with
    // "Expected 2 arguments but found 3."
    if (params.size() != call.length)
      throwInvalidSignature(params, call.length, signature);
    int i = 0;
    for (MacroParam param : params) {
      // Arguments are checked in the same order as the declared parameters.
      param.checkCall(call[i++]);
    }
  }

  /**
   * Regarde si cette macro est correcte.<br>
   * Si une erreur est rencontr&eacute;e, l'indiquer dans les messages pass&eacute;s en
   * param&egrave;tre.
   * 
   * @param mess permet de garder le bilan de la v&eacute;rification.
   * @param opts les options de v&eacute;rification.
   * @return VRAI si la structure de donn&eacute;e est correcte.
   */
  @Override
  public boolean isCorrect(GRIFMessages mess, OptionsToolsInterface opts) {
    boolean isCorrect = super.isCorrect(mess, opts);
    FormatLogicals fl = getFLProperty(PROP_CODE);
    if ((fl != null) && (fl.getLogicals() != null)) {
      // A loop in the code is an error and makes the macro incorrect.
      if (isLooping(fl.getLogicals())) {
        GRIFMessageLog.addLogicalError(mess, this, ResCvt.getString("VERIFY_LOOP"));
        isCorrect = false;
      }
    }
    // Having both Intern and Extern set is only a warning and does not change the result.
    if (getBoolProperty("Intern") && getBoolProperty(LogMacro.PROP_EXTERN_RESSOURCE_VAR)) {
      GRIFMessageLog.addLogicalWarning(mess, this, ResCvt.msgFormat("WARN_VAR_INTERN_AND_RESS_EXTERN_MF", getProperty("Name")));
    }
    return isCorrect;
  }


}
