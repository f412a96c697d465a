package Petri12.Cmd;

import Cvt.Cmd.CmdLogModifier;
import Cvt.Document;
import Cvt.Logical.Logical;

/**
 * Donne une nouvelle loi &agrave; une propri&eacute;t&eacute; d'un logical (d&eacute;lai, tir
 * d'une transition) ; les param&egrave;tres de la loi sont le texte que le moteur de code lit.
 */
public class CmdLogModifierLawQParamCompiler extends CmdLogModifier {

  /**
   * Nothing is compiled here, unlike the expression variant: the law value is set exactly as
   * given.
   */
  public CmdLogModifierLawQParamCompiler(Document doc) {
    super(doc);
  }

  public CmdLogModifierLawQParamCompiler(Document doc, Logical log, String key, Object value) {
    super(doc, log, key, value);
  }
}
