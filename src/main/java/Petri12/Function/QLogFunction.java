package Petri12.Function;

import Cvt.Import.XMLHelperReader;

import Petri12.Macro.LogMacro;
import Petri12.Macro.MacroDecl;
import Petri12.Macro.ParamType;

import Util.IO.IndentWriter;

import java.io.IOException;
import java.util.Map;

import org.xml.sax.SAXParseException;

/**
 * Cette classe mod&eacute;lise une fonction faite en GRIF. Une fonction est une
 * macro dont la structure de donn&eacute;es a une valeur de retour.
 * 
 * @see LogMacro
 */
public class QLogFunction extends LogMacro {

  /** Cha&icirc;ne identifiant ce type en XML */
  public final static String ID_XML = "function";

  /** Nom de la propri&eacute;t&eacute; contenant le type de retour. */
  public final static String PROP_RETURN = "return";

  /**
   * Cr&eacute;e une macro vide.
   */
  public QLogFunction() {
    // The data-type code 34 marks a function; a plain macro passes 33 through its own constructor.
    // Every new function starts with an INT return type.
    super(34);
    setProperty(PROP_RETURN, ParamType.INT);
  }

  @Override
  public LogMacro clone() {
    QLogFunction clone = new QLogFunction();
    clone.copy(this);
    return clone;
  }

  @Override
  public void writeAttributXML(IndentWriter out) throws IOException {
    super.writeAttributXML(out);
    writeEnumPropertyXML(out, PROP_RETURN);
  }

  @Override
  public void readExternalXML(Map attMap, XMLHelperReader helper) throws SAXParseException {
    // The return type is read before the inherited attributes and falls back to INT when the
    // attribute is absent.
    readEnumPropertyXML(attMap, helper, PROP_RETURN, ParamType.class, ParamType.INT);
    super.readExternalXML(attMap, helper);
  }

  /**
   * Renvoie la signature de la fonction sans ;
   */
  @Override
  public String getSignature() {
    // The signature is built by FunctionDecl so that it includes the return type.
    return new FunctionDecl(this).getHeader();
  }

  /**
   * Renvoie la signature de la fonction sans ; ni mot Macro
   */
  @Override
  public String getSignatureToWrite() {
    return MacroDecl.getMethodMacro(getUserUnderstandableName(), getParams(), false);
  }
  
  @Override
  public String toMocaCode() {
    return new FunctionDecl(this).printToMoca(true);
  }
}
