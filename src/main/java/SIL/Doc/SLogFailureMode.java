/*
 * Represents a SIL failure mode as a logical node that holds a failure-mode type, a compute
 * behavior and a probability law. The constructor sets DU and the default behavior, and the XML
 * writer omits those same values as defaults. isCorrect validates the law and the expression of
 * each named parameter against the document's data manager. printDag and flagDAGChildren hand the
 * node to shared boolean utilities for equation output and DAG marking. The XML methods write an
 * open tag with the enum attributes, then the attribute values and the law, and readExternalXML
 * reads back the same two enum properties.
 */
package SIL.Doc;

import Bool.BooleanReference;
import Bool.Doc.BooleanManagerUtils;
import Bool.Doc.ComputeBehavior;
import Bool.Doc.DagVariable;
import Bool.Doc.FailureMode;
import Bool.Doc.FailureModeType;
import Bool.Doc.WithLawBehavior;
import Bool.Law.ArlLawManager;
import Bool.Law.LawUtils;
import Bool.LogNodeUtils;
import Bool.WithBooleanReference;

import Computation.ComputeManager;
import Computation.EngineManager;

import Cvt.Evaluator.EvaluateHelper;
import Cvt.Import.XMLHelperReader;
import Cvt.Law.Law;
import Cvt.Law.Param;
import Cvt.Law.ParamNamed;
import Cvt.Logging.GRIFMessageLog;
import Cvt.Logical.DataManager;
import Cvt.Logical.Logical;
import Cvt.Res.Icon.TxtIcon;
import Cvt.Res.ResCvt;
import Cvt.Util.Xml.LogXMLUtils;

import Util.Appl.Option.OptionsToolsInterface;
import Util.IO.IndentWriter;
import Util.Logging.GRIFMessages;

import java.io.IOException;
import java.util.Collection;
import java.util.Map;

import javax.swing.Icon;

import org.xml.sax.SAXParseException;

public class SLogFailureMode extends Logical implements DagVariable, FailureMode, WithLawBehavior, BooleanReference {

  /**
   * Passed to the law writer as the default law, so a constant-zero law is the baseline the XML
   * output is compared with.
   */
  public static final Law DEFAULT_CST_LAW = ArlLawManager.getInstance().createCstLaw(0.0);
  public static final String PROP_FM_TYPE = "FMType";
  public static final String ID_XML = "fm";

  public SLogFailureMode() {
    setProperty(PROP_FM_TYPE, FailureModeType.DU);
    setProperty("Behavior", ComputeBehavior.DEFAULT); // Initialize the law behavior !
  }

  /**
   * Law checks run only when the node is not forced; a forced failure mode passes on the inherited
   * checks alone.
   */
  public boolean isCorrect(GRIFMessages mess, OptionsToolsInterface opts) {
    boolean resultOK = super.isCorrect(mess, opts);
    if (isNotForced()) {
      Law law = getLaw();
      if (law == null) {
        GRIFMessageLog.addLogicalError(mess, this,
            ResCvt.getString("DLG_MSG_INVALID_LAW") + "\n" + law);
        resultOK = false;
      } else {
        resultOK &= law.isCorrect(this, mess, "", opts);
        if (resultOK) {
          // This line runs only while resultOK is still true, so plain assignment here gives the
          // same result as combining with &=.
          resultOK = LawUtils.verifyLaw(law, getDoc(), mess);

          // Special verification for SIL...
          DataManager mng = _doc.getLogicalManager();
          // The named-parameter loop runs even if verifyLaw failed. Each parameter is rendered in
          // the "arnica" engine syntax and checked against the logical manager, and an exception
          // fails only the current parameter before the loop continues.
          for (int i = 0; i < law.getNbrParam(); i++) {
            try {
              Param param = law.getParamAt(i);
              // Check expression of named params...
              if (param instanceof ParamNamed) {
                StringBuilder paramTxt = new StringBuilder();
                param.writeForEngine(paramTxt, null, false, ComputeManager.getEngine("arnica"));

                resultOK &= LawUtils.verifyParamExpression(paramTxt.toString(), mng, err -> {
                  GRIFMessageLog.addLogicalError(mess, this, err);
                });

              }
            }
            catch (Exception e) {
              resultOK = false;
              GRIFMessageLog.addLogicalError(mess, this, e.getMessage());
            }
          }
        }
      }
    }
    return resultOK;
  }

  public Logical clone() {
    SLogFailureMode clone = new SLogFailureMode();
    clone.copy(this);
    return clone;
  }

  public int getDataType() {
    return 53;
  }

  public String getBaseName() {
    return "FM";
  }

  public FailureModeType getFMType() {
    return (FailureModeType)getProperty(PROP_FM_TYPE);
  }

  /**
   * Expects exactly one owning SLogComponent through its "Logicals" property; with assertions off,
   * a missing parent makes next() throw NoSuchElementException.
   */
  public SLogComponent getSLogComponent() {
    Collection<SLogComponent> parents = getParentUsers(SLogComponent.class,
        "Logicals");
    assert parents != null && parents.size() == 1;
    return parents.iterator().next();
  }

  /**
   * Initialisation pour mettre un flag indiquant qu'il n'a pas de noeud associé
   * dans la table des noeuds mais une donnée utilisée quand même.
   */
  @Deprecated
  public void markAsUsed() {
    incFlagBin(1024L);
  }

  /** Ecriture des équations */
  public void printDag(Appendable formulaWriter, Appendable lawsAndParamsWriter, EvaluateHelper evaluator,
      boolean evaluate, EngineManager engine, OptionsToolsInterface opts) throws IOException {
    BooleanManagerUtils.printEquation(this, formulaWriter, lawsAndParamsWriter, evaluator, evaluate, engine, opts,
        false);
  }

  /** Marquage de ses enfants dans le DAG avec ce marqueur */
  public void flagDAGChildren(long flag, boolean incr, OptionsToolsInterface opts) {
    // A node forced to false adds nothing to the DAG, so none of its data is flagged.
    if (isForcedToFalse()) {
      return;
    }
    // Stops when super.changeFlag returns false, so the data used by this node is flagged only
    // after this node's own flag has changed.
    if (!super.changeFlag(flag, incr)) {
      return;
    }
    LogNodeUtils.flagDataUsedByDagVariable(this, flag, incr, opts);
  }

  //-----------------------------------------------------
  // Methodes XML
  //-----------------------------------------------------
  public String getXMLKey() {
    return ID_XML;
  }

  @Override
  public void writeExternalXML(IndentWriter out) throws IOException {
    out.write("<");
    out.write(getXMLKey());
    writeAttributXML(out);
    out.write(">\n");

    out.addIndent(1);

    writeContentXML(out);
    out.write("\n");
    out.addIndent(-1);
    out.write("</");
    out.write(getXMLKey());
    out.write(">\n");

  }

  public void writeContentXML(IndentWriter out) throws IOException {
    LogXMLUtils.writeAttValues(out, this);
    // The law is written after the attribute values, inside the element body that writeExternalXML
    // indents.
    LogXMLUtils.writeLawProperty(out, "Law", getLawProperty("Law"), DEFAULT_CST_LAW);
  }

  @Override
  public void writeAttributXML(IndentWriter out) throws IOException {
    super.writeAttributXML(out);

    // The defaults given here match the constructor's initial values, which is why a newly built
    // node reads back the same after writing.
    writeEnumPropertyXML(out, PROP_FM_TYPE, FailureModeType.DU);
    writeEnumPropertyXML(out, "Behavior", ComputeBehavior.DEFAULT);
  }

  @Override
  public void readExternalXML(Map attMap, XMLHelperReader helper) throws SAXParseException {
    super.readExternalXML(attMap, helper);

    // Reads the same two keys and enum classes that writeAttributXML writes; a new persisted enum
    // property must be added to both.
    readEnumPropertyXML(attMap, helper, PROP_FM_TYPE, FailureModeType.class);
    readEnumPropertyXML(attMap, helper, "Behavior", ComputeBehavior.class);

  }

  public boolean canBeRef(WithBooleanReference withBoolRef) {
    // A forced failure mode can never be referenced by a boolean reference, whatever is passed in.
    return !isForced();
  }

  /**
   * One static text icon is shared by every instance.
   */
  private static TxtIcon _icon = new TxtIcon("FM");

  @Override
  public Icon getDisplayedIcon() {
    return _icon;
  }

}
