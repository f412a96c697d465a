package Petri12;

import Cvt.Logical.DataManager;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.FormatLogicals.FormatLogsCompiler;
import Cvt.Logical.Logical;

/**
 * Le compilateur des expressions Petri12 : il remplace dans le texte les noms des logicals du
 * document par leurs r&eacute;f&eacute;rences (voir QCompilParser).
 */
public class QCompilHelper implements FormatLogsCompiler {

  private DataManager _mng;
  private Logical _parent;

  /**
   * @param mng le manager o&ugrave; chercher les noms
   * @param parent le logical des expressions
   */
  public void init(DataManager mng, Logical parent) {
    _mng = mng;
    _parent = parent;
  }

  @Override
  public boolean action(FormatLogicals fl) {
    // An expression already compiled keeps its code and references; only its parent is set again.
    if (needCompile(fl)) {
      QCompilParser parser = createQCompilParser();
      parser.parse(_mng, fl.getFormatedText());
      fl.compile(parser.getCode(), parser.getLogicals());
    }
    fl.setParent(_parent);
    return true;
  }

  protected QCompilParser createQCompilParser() {
    // Subclasses may return their own parser; a new one is made for each expression.
    return new QCompilParser();
  }

  /**
   * @return true pour une expression pas encore compil&eacute;e
   */
  protected boolean needCompile(FormatLogicals fl) {
    return fl.getLogicals() == null;
  }
}
