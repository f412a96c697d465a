/*
 * Extends the base template with three more acceptability levels, an "MMR1 KO" level and a fourth
 * 5x5 matrix for People (France). firstdo runs the base build steps in order, adding
 * createMatricePeopleFr after the asset matrix and passing 3 instead of 0 to createIcoFromMatrix.
 * createAcceptabilities fills logMmr1, logMmr2, logMisc and logMMR1KO, which the French matrix
 * then puts in its cells. Each change is applied at once with firstdo and then kept in _cmds.
 */
package Plugins.TE.Templates;

import Bool.Doc.LogAcceptability;
import Bool.Doc.LogMatrixModel;
import Bool.Doc.MatrixCoeff;
import Bool.Doc.MatrixIcon;
import Bool.Utils.MatrixAcceptabilityUtils;

import Cvt.Cmd.CmdLogChgDataProperty;
import Cvt.Cmd.CmdLogDataAdd;
import Cvt.Document;
import Cvt.Logical.DataManager;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.Logical;

import Util.Bean.CvtBool;
import Util.Bean.CvtColor;
import Util.Bean.CvtLong;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

/**
 * The template for 4M risk matrices
 */
public class CmdCreateTemplate4M extends CmdGenTemplate {

  /** Logical for acceptability MMR1*/
  protected LogAcceptability logMmr1;
  /** Logical for acceptability MMR2*/
  protected LogAcceptability logMmr2;
  /** Logical for acceptability Non partiel*/
  protected LogAcceptability logMisc;

  /** @label MMR1 KO*/
  LogAcceptability logMMR1KO;
  
  public CmdCreateTemplate4M(Document doc) {
    super(doc);
  }

  @Override
  public void firstdo() {
    createAttributesTE();
    createAcceptabilities();
    createMatricePeople();
    createMatriceEnv();
    createMatriceAsset();
    // Must follow createAcceptabilities, because the cells of this matrix are the acceptability
    // fields set there and would otherwise still be null.
    createMatricePeopleFr();
    createPreviewFromMatrices();
    createIcoFromMatrix(3);
    createCartouche();
    exportFile("TotalEnergies_France_MMR_Risk_Matrix."+_doc.getExtNameDoc(),
        "TotalEnergies + France MMR risk matrix",
        "TotalEnergies technological risk matrices "+
        "(People, Environment, Assets) cfr. CR-GR-HSE-301 + French "+
        "regulatory technological risk matrix (People France) cfr. "+
        "Circulaire 10 mai 2010 §2.1");
  }

  @Override
  protected void createAcceptabilities() {
    // Runs first so that the inherited logOK, logKO and logALARP are in place before the steps
    // below change them.
    super.createAcceptabilities();

    // Change logOK description
    CmdLogChgDataProperty cmdOKDesc=
        new CmdLogChgDataProperty(_doc,logOK,"Desc",
                  "Le risque est acceptable.");
    // Each command is run at once and then added to _cmds; every change below follows this same
    // pattern.
    cmdOKDesc.firstdo();
    _cmds.add(cmdOKDesc);
    CmdLogChgDataProperty cmdKODesc=
            new CmdLogChgDataProperty(_doc,logKO,"Desc",
                      "Le risque n'est pas acceptable.");
    cmdKODesc.firstdo();
    _cmds.add(cmdKODesc);
    // logMmr2 is the same object as logALARP, not a new level, so the colour, name and description
    // set below change the ALARP level everywhere it is used.
    logMmr2=logALARP;
    // Change logALARP
    CmdLogChgDataProperty cmdAlarpCol=
        new CmdLogChgDataProperty(_doc,logMmr2,"Color",
          new CvtColor(new Color(0xFFFF33)));
    cmdAlarpCol.firstdo();
    _cmds.add(cmdAlarpCol);

    CmdLogChgDataProperty cmdAlarpName=
        new CmdLogChgDataProperty(_doc,logMmr2,"Name",
                  "MMR2");
    cmdAlarpName.firstdo();
    _cmds.add(cmdAlarpName);

    CmdLogChgDataProperty cmdAlarpDesc=
        new CmdLogChgDataProperty(_doc,logMmr2,"Desc",
            "Mesure de maitrise du risque Niveau 2");
    cmdAlarpDesc.firstdo();
    _cmds.add(cmdAlarpDesc);
    
    DataManager mng=_doc.getLogicalManager();
    assert mng!=null;
    // New IDs continue from the highest existing acceptability ID, and the pre-increment makes
    // each one distinct: a last ID of 3 gives 4, 5 and 6 to MMR1, MMR1 KO and Non partiel.
    long lastId=mng.getLastID(LogAcceptability.TYPE);

    logMmr1=new LogAcceptability();
    logMmr1.setProperty("ID",new CvtLong(++lastId));
    logMmr1.setProperty("Name","MMR1");
    logMmr1.setProperty("Desc","Mesure de maitrise du risque Niveau 1");
    logMmr1.setProperty("Objectif",new CvtBool(true));
    logMmr1.setProperty("Color",new CvtColor(new Color(0xFFFF33)));
    CmdLogDataAdd addMmr1=new CmdLogDataAdd(_doc, mng, logMmr1);
    addMmr1.firstdo();
    _cmds.add(addMmr1);

    logMMR1KO=new LogAcceptability();
    logMMR1KO.setProperty("ID",new CvtLong(++lastId));
    logMMR1KO.setProperty("Name","MMR1 (A/Modérée)");
    logMMR1KO.setProperty("Desc","Mesure de maitrise du risque Niveau 1");
    // Same description and colour as MMR1 but with Objectif false, so the two levels differ only
    // in name and in this flag.
    logMMR1KO.setProperty("Objectif",new CvtBool(false));
    logMMR1KO.setProperty("Color",new CvtColor(new Color(0xFFFF33)));
    CmdLogDataAdd addKO=new CmdLogDataAdd(_doc, mng, logMMR1KO);
    addKO.firstdo();
    _cmds.add(addKO);

    logMisc=new LogAcceptability();
    logMisc.setProperty("ID",new CvtLong(++lastId));
    logMisc.setProperty("Name","Non partiel");
    logMisc.setProperty("Desc","Le risque est partiellement non acceptable.");
    logMisc.setProperty("Objectif",new CvtBool(true));
    logMisc.setProperty("Color",new CvtColor(new Color(0xFF9900)));
    CmdLogDataAdd addMisc=new CmdLogDataAdd(_doc, mng, logMisc);
    addMisc.firstdo();
    _cmds.add(addMisc);

  }
  
  /**
   * Create a matrix 5x5 for France
   */
  protected void createMatricePeopleFr() {
    DataManager mng=_doc.getLogicalManager();
    assert mng!=null;
    LogMatrixModel logModel=initMatrice5x5();
    logModel.setProperty("Name","People (France)");
    logModel.setProperty("MatIcon",MatrixIcon.HEART);
    logModel.setProperty("RiskUnit","People");
    logModel.setProperty("Desc","Fatalities, irreversible injuries, people affected by LC1% and LC50%");
    logModel.setRiskKey(
        new MatrixCoeff(logModel,0L,"Injuries","",MatrixCoeff.CoeffType.RISK_KEY));
    List<Logical> logs=new ArrayList<>();
    // The 25 cells go in five rows of five, in the order createFormatLogical reads them, and a
    // level may appear in many cells. The first row holds MMR1 KO followed by four KO cells, and
    // the last cell of the last row is Non partiel.
    logs.add(logMMR1KO);    logs.add(logKO);    logs.add(logKO);    logs.add(logKO);    logs.add(logKO);
    logs.add(logOK);    logs.add(logMmr2);    logs.add(logKO);    logs.add(logKO);    logs.add(logKO);
    logs.add(logOK);    logs.add(logMmr1);    logs.add(logMmr2);    logs.add(logKO);    logs.add(logKO);
    logs.add(logOK);    logs.add(logOK);    logs.add(logMmr1);    logs.add(logMmr2);    logs.add(logKO);
    logs.add(logOK);    logs.add(logOK);    logs.add(logMmr1);    logs.add(logMmr1);    logs.add(logMisc);
    FormatLogicals fl=MatrixAcceptabilityUtils.createFormatLogical(logs);
    // The format is given the model as its parent before being stored as the model's
    // MatrixAcceptability property.
    fl.setParent(logModel);
    logModel.setProperty("MatrixAcceptability",fl);

    // The finished model is added through a command so that it is kept in _cmds like the
    // acceptability changes.
    CmdLogDataAdd addModel=new CmdLogDataAdd(_doc, mng, logModel);
    addModel.firstdo();
    _cmds.add(addModel);
  }

}
