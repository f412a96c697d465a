package Petri12.Doc;

import Cvt.Import.XMLHelperReader;

import Petri.Doc.PLogTab;

import Util.IO.IndentWriter;

import java.io.IOException;
import java.util.Map;

import org.xml.sax.SAXParseException;

/**
 * Un profil : une table de valeurs (PLogTab) d'un type (ProfilsType), dont les temps peuvent
 * &ecirc;tre discr&eacute;tis&eacute;s en un nombre de pas ("0" : pas de discr&eacute;tisation).
 */
public class QLogTabProfils extends PLogTab {
  public static final int DATA_TYPE = 107;
  public static final String PROP_TYPE = "Type";
  public static final String PROP_STEPS = "Steps";
  public static final String[] DEFAULT_STEPS_VALUES = { "10", "100", "1000" };

  public QLogTabProfils() {
    // A new profile is a time/value profile with steps "0", which means not discretized.
    setProperty(PROP_TYPE, ProfilsType.TIME_VALUE);
    setProperty(PROP_STEPS, "0");
  }

  @Override
  protected int getDefaultColCount() {
    // Two columns: one time column and one value column.
    return 2;
  }

  @Override
  public int getDataType() {
    return DATA_TYPE;
  }

  @Override
  public String getBaseName() {
    return "Profile";
  }

  @Override
  public QLogTabProfils clone() {
    QLogTabProfils ret = new QLogTabProfils();
    ret.copy(this);
    return ret;
  }

  @Override
  protected String getXMLKey() {
    return "profile";
  }

  private ProfilsType getType() {
    return (ProfilsType) getProperty(PROP_TYPE);
  }

  /** @return vrai pour les profils dont les temps se discr&eacute;tisent : les temps/valeurs */
  public boolean canBeDiscretized() {
    return getType().isTimeValueProfile();
  }

  public boolean isDiscretized() {
    // Steps is text, and only exactly "0" means not discretized. Any other text, even "00", counts
    // as discretized.
    return !"0".equals(getProperty(PROP_STEPS));
  }

  public boolean isLoopProfile() {
    return getType().isLoopProfile();
  }

  /** @return vrai pour un profil de flux : aucun des deux types */
  public boolean isFlowProfile() {
    return false;
  }

  @Override
  public void writeAttributXML(IndentWriter out) throws IOException {
    super.writeAttributXML(out);
    writeEnumPropertyXML(out, PROP_TYPE);
    writePropertyXML(out, PROP_STEPS);
  }

  @Override
  public void readExternalXML(Map attMap, XMLHelperReader helper) throws SAXParseException {
    super.readExternalXML(attMap, helper);
    readEnumPropertyXML(attMap, helper, PROP_TYPE, ProfilsType.class, ProfilsType.TIME_VALUE);
    // A file without a steps attribute reads it as "0", and a file without a type reads it as
    // TIME_VALUE, the same values the constructor sets.
    readStringPropertyXML(attMap, helper, PROP_STEPS, true, "0");
  }
}
