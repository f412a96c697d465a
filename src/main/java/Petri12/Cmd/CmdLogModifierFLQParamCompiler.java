package Petri12.Cmd;

import Cvt.Cmd.CmdLogModifierFormatLogical;
import Cvt.Document;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.Logical;

import Petri12.QCompilHelper;

/**
 * Donne une nouvelle expression &agrave; une propri&eacute;t&eacute; d'un logical, compil&eacute;e
 * par le compilateur Petri12 : les noms des data et des macros du document y deviennent des
 * r&eacute;f&eacute;rences.
 */
public class CmdLogModifierFLQParamCompiler extends CmdLogModifierFormatLogical {

  public CmdLogModifierFLQParamCompiler(Document doc) {
    super(doc);
  }

  public CmdLogModifierFLQParamCompiler(Document doc, Logical log, String key, Object value) {
    super(doc, log, key, value);
  }

  @Override
  public void firstdo() {
    // Only expressions are compiled; any other value is set as given. Compiling before
    // super.firstdo means the stored expression already holds references, not names.
    if (_newValue instanceof FormatLogicals) {
      QCompilHelper helper = new QCompilHelper();
      helper.init(_doc.getLogicalManager(), _log);
      helper.action((FormatLogicals) _newValue);
    }
    super.firstdo();
  }
}
