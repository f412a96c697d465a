package Petri12;

import Cvt.Document;

import Petri.PAppl;

/**
 * Le programme Petri12 : des r&eacute;seaux de Petri dont le code (gardes, actions, macros,
 * fonctions) est celui du moteur Moca.
 */
public class QAppl extends PAppl {
  /**
   * @param args le mod&egrave;le &agrave; ouvrir, s'il y en a un
   */
  public static void main(String[] args) {
    new QAppl().start(args);
  }

  @Override
  public String getID() {
    // Application identifier; QDoc uses the same text as its base document name.
    return "Petri12";
  }

  @Override
  public Document createDocument() {
    return new QDoc();
  }
}
