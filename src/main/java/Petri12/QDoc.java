package Petri12;

import Cvt.DocumentAction;
import Cvt.Graphic.GraphManager;

import Moca.Moca12ManagerEx;

import Petri.Doc.PDoc;
import Petri.Doc.PNetMediator;

/**
 * Un mod&egrave;le Petri12 : un r&eacute;seau de Petri avec ses macros, fonctions, profils et
 * tables de valeurs, enregistr&eacute; en .jpp.
 */
public class QDoc extends PDoc {

  @Override
  protected void definePattern() {
    _graphicManager = new GraphManager(this);
    _logicalManager = new Moca12ManagerEx(this);
    // Created last, because the mediator takes both managers, which must already exist.
    _mediator = new PNetMediator(this, _graphicManager, _logicalManager);
  }

  @Override
  protected DocumentAction createDocAction() {
    return new QDocAction(this);
  }

  @Override
  public String getBaseNameDoc() {
    return "Petri12";
  }

  @Override
  public String getExtNameDoc() {
    return "jpp";
  }

  @Override
  public String getDtdLocation() {
    return "/Dtd/QDoc.dtd";
  }
}
