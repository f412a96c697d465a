/*
 * Builds a template with three risk matrices: creates the attributes, acceptability levels, the
 * People, Environment and Asset matrices, a preview, an icon and a cartouche, then exports the
 * document under a file name using its extension.
 */
package Plugins.TE.Templates;

import Cvt.Document;

/**
 * The template for TE 3M (risk matrix)
 */
public class CmdCreateTemplate3M extends CmdGenTemplate {

  public CmdCreateTemplate3M(Document doc) {
    super(doc);
  }

  @Override
  public void firstdo() {
    createAttributesTE();
    createAcceptabilities();
    createMatricePeople();
    createMatriceEnv();
    createMatriceAsset();
    createPreviewFromMatrices();
    createIcoFromMatrix(0);
    createCartouche();
    exportFile("TotalEnergies_risk_matrix."+_doc.getExtNameDoc(),
        "TotalEnergies risk matrix",
        "TotalEnergies technological risk matrices "+
        "(People, Environment, Assets) cfr. Company Rule CR-GR-HSE-301");
  }

}
