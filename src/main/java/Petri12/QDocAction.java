package Petri12;

import Cvt.TableLog.PanelEditLog;

import Petri.Doc.PDocAction;

import Petri12.Doc.QLogTabProfils;
import Petri12.Function.UI.PanelEditLogFunction;
import Petri12.Macro.UI.PanelEditLogMacro;
import Petri12.Tables.QPanelEditLogTab;

import java.util.function.Supplier;

import javax.swing.JMenu;

/**
 * Les actions d'un mod&egrave;le Petri12 : celles d'un r&eacute;seau de Petri, et dans le menu
 * Data les tables des macros, fonctions, profils et tables de valeurs.
 */
public class QDocAction extends PDocAction {
  public QDocAction(QDoc doc) {
    super(doc);
  }

  @Override
  protected void addDataActions(JMenu data) {
    super.addDataActions(data);
    data.addSeparator();
    addTable(data, "GLOBAL_MACROS", () -> new PanelEditLogMacro(getAppl()));
    addTable(data, "GLOBAL_FUNCTIONS", () -> new PanelEditLogFunction(getAppl()));
    // Profiles and value tables share QPanelEditLogTab and differ only by data type.
    addTable(data, "GLOBAL_PROFILES", () -> new QPanelEditLogTab(getAppl(), QLogTabProfils.DATA_TYPE));
    addTable(data, "GLOBAL_TABS", () -> new QPanelEditLogTab(getAppl(), 105));
  }

  private void addTable(JMenu data, String key, Supplier<PanelEditLog> panel) {
    // The supplier runs on each menu choice, so every opening gets a new panel.
    data.add(action(key, null, e -> showTable(panel.get(), key)));
  }
}
