/*
 * Adds a combo box to the macro parameter panel for choosing a function's return type (INT or
 * FLOAT). It sits in rows 2 and 3, below the inherited controls. Changing the choice asks an
 * enclosing BoxEditLogMacro to rebuild the signature. doCreate must run before setReturnType or
 * getReturnType, since it creates the combo.
 */
package Petri12.Function.UI;

import Cvt.Res.ResCvt;

import Petri12.Macro.ParamType;
import Petri12.Macro.UI.BoxEditLogMacro;
import Petri12.Macro.UI.PanelEditMacroParam;

import Util.Swing.GBC;

import javax.swing.JComboBox;
import javax.swing.JLabel;

/**
 * Saisie des param&egrave;tres et du type de retour d'une fonction.
 */
public class PanelEditFunctionParam extends PanelEditMacroParam {
  private JComboBox<ParamType> returnTypeCtrl;

  @Override
  public void doCreate() {
    super.doCreate();
    returnTypeCtrl = new JComboBox<>(ParamType.values());
    // le type de retour fait partie de la signature
    returnTypeCtrl.addActionListener(e -> {
      // The refresh is skipped when the panel sits in any other kind of box.
      if (getParentBox() instanceof BoxEditLogMacro)
        ((BoxEditLogMacro) getParentBox()).updateSignature();
    });
    add(new JLabel(ResCvt.getString("GLOBAL_RETURN_TYPE")), new GBC(0, 2).setFill(GBC.NONE).setAnchor(GBC.WEST).setWeight(0, 0));
    add(returnTypeCtrl, new GBC(0, 3).setFill(GBC.NONE).setAnchor(GBC.WEST).setWeight(0, 0));
  }

  public void setReturnType(ParamType returnType) {
    returnTypeCtrl.setSelectedItem(returnType);
  }

  public ParamType getReturnType() {
    return (ParamType) returnTypeCtrl.getSelectedItem();
  }
}
