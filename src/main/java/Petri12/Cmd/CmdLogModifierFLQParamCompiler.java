package Petri12.Cmd;

import Cvt.Cmd.CmdLogModifierFormatLogical;
import Cvt.Document;
import Cvt.Logical.Logical;

/**
 * Donne une nouvelle expression &agrave; une propri&eacute;t&eacute; d'un logical.
 */
public class CmdLogModifierFLQParamCompiler extends CmdLogModifierFormatLogical {

  public CmdLogModifierFLQParamCompiler(Document doc) {
    super(doc);
  }

  public CmdLogModifierFLQParamCompiler(Document doc, Logical log, String key, Object value) {
    super(doc, log, key, value);
  }
}
