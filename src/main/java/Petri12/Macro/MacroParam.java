package Petri12.Macro;

import Cvt.Import.XMLHelperReader;

import Util.Exception.GrifException;
import Util.IO.IndentWriter;
import Util.Xml.XMLEscape;

import java.io.IOException;
import java.util.Map;

import org.xml.sax.SAXParseException;

/**
 * Un param&egrave;tre d'une macro : son nom et son domaine (INT ou FLOAT).
 */
public class MacroParam implements Cloneable {

  private String _name;
  private ParamType _domain = ParamType.FLOAT;

  /**
   * @param key "name" or "domain"
   */
  public void setProperty(String key, Object value) {
    if ("name".equals(key))
      _name = (String) value;
    else if ("domain".equals(key))
      _domain = (ParamType) value;
  }

  public String getName() {
    return _name;
  }

  public ParamType getDomain() {
    return _domain;
  }

  @Override
  public MacroParam clone() {
    try {
      // A shallow copy is enough: the name is a String and the domain an enum, and both are
      // immutable.
      return (MacroParam) super.clone();
    } catch (CloneNotSupportedException e) {
      throw new AssertionError(e);
    }
  }

  /**
   * V&eacute;rifie qu'un argument d'appel convient au domaine : un nombre &eacute;crit pour un
   * param&egrave;tre INT doit &ecirc;tre entier.
   */
  public void checkCall(String argument) throws GrifException {
    // A null or blank argument counts as missing.
    String arg = argument == null ? "" : argument.trim();
    if (arg.isEmpty())
      throw new GrifException("Missing argument for the parameter " + _name + ".");
    if (_domain == ParamType.INT) {
      try {
        // E.g. "3", "3.0" and "3e2" pass for INT, while "2.5" is rejected. Text that does not
        // parse as a number is an expression and is left to the engine.
        double value = Double.parseDouble(arg);
        if (value != Math.rint(value))
          throw new GrifException("The parameter " + _name + " expects an INT, found " + arg + ".");
      } catch (NumberFormatException e) {
        // an expression: its type is known only to the engine
      }
    }
  }

  /**
   * &Eacute;crit &lt;tag name="..." domain="..."/&gt;.
   */
  public void writeExternalXML(IndentWriter out, String tag) throws IOException {
    // The domain is written by its constant name; the name is XML-escaped.
    out.write("<" + tag + " name=\"" + XMLEscape.toXML(_name) + "\" domain=\"" + _domain.name() + "\"/>\n");
  }

  /**
   * Lit un param&egrave;tre &eacute;crit par writeExternalXML.
   */
  public static MacroParam readExternalXML(Map attMap, XMLHelperReader helper) throws SAXParseException {
    MacroParam param = new MacroParam();
    param.setProperty("name", helper.getAttribut(attMap, "name"));
    param.setProperty("domain", helper.getEnumAttribut(attMap, "domain", ParamType.class));
    return param;
  }

  @Override
  public boolean equals(Object obj) {
    // Equal when both name and domain match; a null name equals only a null name. hashCode uses
    // the same two fields.
    return obj instanceof MacroParam && java.util.Objects.equals(_name, ((MacroParam) obj)._name) && _domain == ((MacroParam) obj)._domain;
  }

  @Override
  public int hashCode() {
    return java.util.Objects.hash(_name, _domain);
  }

  @Override
  public String toString() {
    // E.g. "FLOAT x", the form used inside macro and function signatures.
    return _domain + " " + _name;
  }
}
