/*
 * An edit box that adds a QPanelEditTab to the name, ID and description box. The parts are stacked
 * as base fields, description and then table, with the table getting the most vertical space.
 * Filling the controls, reading them back and cancelling are each forwarded to the panel.
 */
package Petri12.Box;

import Cvt.Box.BoxEditLogNameIDDesc;

import Util.Exception.DialogException;
import Util.Swing.CvtJPanel;
import Util.Swing.GBC;

import java.awt.Dimension;
import java.awt.Window;

import javax.swing.JComponent;

/**
 * Bo&icirc;te d'&eacute;dition d'une table de valeurs : nom, num&eacute;ro, description et la
 * table (QPanelEditTab).
 */
public class QBoxEditOneTab extends BoxEditLogNameIDDesc {
  protected QPanelEditTab _tabPanel = new QPanelEditTab();

  public QBoxEditOneTab(Window parent) {
    super(parent);
    setPreferredSize(new Dimension(450, 500));
  }

  public QPanelEditTab getTabPanel() {
    return _tabPanel;
  }

  @Override
  protected JComponent createPanel() {
    // The panel is built before it is placed in the layout.
    _tabPanel.doCreate();
    CvtJPanel panel = new CvtJPanel();
    panel.add(super.createPanel(), new GBC(0, 0).setFill(GBC.HORIZONTAL).setWeight(100, 0));
    panel.add(createDescPanel(), new GBC(0, 1).setFill(GBC.BOTH).setWeight(100, 20));
    panel.add(_tabPanel, new GBC(0, 2).setFill(GBC.BOTH).setWeight(100, 100));
    return panel;
  }

  @Override
  protected void copyToCtrl() {
    super.copyToCtrl();
    // The panel gets the document before it fills its controls.
    _tabPanel.setDocument(_mng.getDoc());
    _tabPanel.copyToCtrl();
  }

  @Override
  protected void copyFromCtrl() throws DialogException {
    super.copyFromCtrl();
    // The base fields are read first, so if they throw, the table is never read.
    _tabPanel.copyFromCtrl();
  }

  @Override
  protected void onCancel() {
    // The panel cancels before the box's own cancel.
    _tabPanel.onCancel();
    super.onCancel();
  }
}
