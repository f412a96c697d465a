/*
 * Builds the list of words offered for completion: the parameters of the macro being edited, data
 * of four types from the document's manager, the Moca functions when the manager offers them, and
 * then if and while when enabled. The caller sets the document, the flag and the supplier before
 * asking for the list.
 */
package Petri12.Utils;

import Cvt.Document;
import Cvt.Logical.DataManager;

import Moca.Moca12ManagerEx;

import Petri12.Macro.MacroParam;

import Util.Swing.textComponent.TextCompletionProvider;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

/**
 * La compl&eacute;tion du code Petri12 : les variables, constantes, macros et fonctions du
 * document, les fonctions Moca, les param&egrave;tres de la macro en cours d'&eacute;dition et,
 * pour le code s&eacute;quentiel, if et while.
 */
public class QTextCompletionProvider implements TextCompletionProvider {
  /**
   * There is one shared instance, so each setter changes what every caller gets.
   */
  private static final QTextCompletionProvider INSTANCE = new QTextCompletionProvider();

  private Document _doc;
  private boolean _withIfWhileFunc;
  /**
   * Until setSupplier is called, no parameter is offered.
   */
  private Supplier<List<MacroParam>> _params = ArrayList::new;
  private Map<Class, IntelliHintsHandler> _mapHints;

  public static QTextCompletionProvider getInstance() {
    return INSTANCE;
  }

  public void setDocument(Document doc) {
    _doc = doc;
  }

  public void withIfWhileFunc(boolean with) {
    _withIfWhileFunc = with;
  }

  public void setSupplier(Supplier<List<MacroParam>> params) {
    _params = params;
  }

  @Override
  public Collection<Object> getCompletionList() {
    List<Object> list = new ArrayList<>();
    for (MacroParam p : _params.get())
      list.add(p.getName());
    // Without a document, only parameters and keywords are listed.
    if (_doc != null) {
      DataManager mng = _doc.getLogicalManager();
      for (int type : new int[] { 100, 101, 33, 34 })
        list.addAll(mng.logicals(type));
      if (mng instanceof Moca12ManagerEx)
        list.addAll(((Moca12ManagerEx) mng).getMocaFunctions());
    }
    if (_withIfWhileFunc) {
      list.add("if");
      list.add("while");
    }
    return list;
  }

  @Override
  public Map<Class, IntelliHintsHandler> getMapIntelliHints() {
    // Built on first use and then reused.
    if (_mapHints == null)
      _mapHints = createMapIntelliHints();
    return _mapHints;
  }
}
